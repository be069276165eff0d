/*
 * Describes one gift-return investment and the borrowers it helped. The borrowers reuse
 * MyInvestEntity.Lenders instead of a class of their own, and every field comes from
 * deserialization.
 */
package com.quavito.onepurse.entity;

import java.util.ArrayList;

/**
 * 慈孝堂投资的详情, with the borrowers it helped. time is a millisecond timestamp as text.
 */
public class CxtInvestEntity {
    private String title; // 礼品名称
    private String amount; // 投资总额
    private String worth; // 礼品价值
    private String efficacy; // 礼品说明
    /**
     * Turning time into a date takes Long.parseLong and then new Date(ms). Non-numeric text throws
     * NumberFormatException.
     */
    private String time; // 回馈时间(毫秒)
    private String giftId; // 礼品id, names the gift image
    private ArrayList<MyInvestEntity.Lenders> lenders; // 帮助的借款人

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getWorth() {
        return worth;
    }

    public String getEfficacy() {
        return efficacy;
    }

    public String getTime() {
        return time;
    }

    public String getGiftId() {
        return giftId;
    }

    public ArrayList<MyInvestEntity.Lenders> getLenders() {
        return lenders;
    }
}
