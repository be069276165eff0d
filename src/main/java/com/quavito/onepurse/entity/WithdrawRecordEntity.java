/*
 * One withdrawal record read by Gson, with amount, time, card number and status all kept as the
 * server's strings and null when missing.
 */
package com.quavito.onepurse.entity;

/**
 * 提现记录.
 */
public class WithdrawRecordEntity {
    private String amount; // 金额
    private String applyTime; // 申请时间
    private String cardNum; // 卡号
    private String status; // 状态

    public String getAmount() {
        return amount;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getStatus() {
        return status;
    }
}
