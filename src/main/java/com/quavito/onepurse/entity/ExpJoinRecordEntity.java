/*
 * Holds one join record of the trial bid: user name, amount and time. All are display text set
 * only by deserialization.
 */
package com.quavito.onepurse.entity;

/**
 * 体验标的加入记录.
 */
public class ExpJoinRecordEntity {
    private String uname; // 用户名
    private String amount; // 金额
    private String bidTime; // 加入时间

    public String getUname() {
        return uname;
    }

    public String getAmount() {
        return amount;
    }

    public String getBidTime() {
        return bidTime;
    }
}
