/*
 * Holds one invited user: name, registration time, first investment and total invested. All are
 * display text set only by deserialization.
 */
package com.quavito.onepurse.entity;

/**
 * 邀请记录.
 */
public class InviteRecordEntity {
    private String userName; // 被邀请人
    private String date; // 注册时间
    private String firstAmount; // 首投金额
    private String amount; // 累计投资

    public String getUserName() {
        return userName;
    }

    public String getDate() {
        return date;
    }

    public String getFirstAmount() {
        return firstAmount;
    }

    public String getAmount() {
        return amount;
    }
}
