/*
 * Holds one transaction row. The first character of amountStatus gives its direction. Because of
 * the comma grouping, new BigDecimal("+1,000.00") throws, so remove the commas first.
 */
package com.quavito.onepurse.entity;

/**
 * 交易记录. amountStatus is the signed amount as text, e.g. "+1,000.00".
 */
public class TransRecordEntity {
    private String amountStatus; // 带符号的金额
    private String transName; // 交易名称，如 充值、投资、回款
    private String transTime; // 交易时间 yyyy-MM-dd HH:mm:ss

    public String getAmountStatus() {
        return amountStatus;
    }

    public String getTransName() {
        return transName;
    }

    public String getTransTime() {
        return transTime;
    }
}
