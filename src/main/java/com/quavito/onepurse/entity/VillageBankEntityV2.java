/*
 * Wraps one page of the village bank reply; bankList stays null when the reply has no bankList
 * key.
 */
package com.quavito.onepurse.entity;

import java.util.ArrayList;

/**
 * 村镇银行列表的一页.
 */
public class VillageBankEntityV2 {
    private ArrayList<VillageBankListEntity> bankList; // 村镇银行

    public ArrayList<VillageBankListEntity> getBankList() {
        return bankList;
    }
}
