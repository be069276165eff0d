/*
 * Holds one borrower's avatar address, the only field read from it.
 */
package com.quavito.onepurse.entity;

/**
 * 惠农通项目的一个借款人; only the avatar is shown.
 */
public class LenderListEntity {
    private String imgUrl; // 头像

    public String getImgUrl() {
        return imgUrl;
    }
}
