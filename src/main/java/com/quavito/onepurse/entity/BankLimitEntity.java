/*
 * Describes one bank's recharge limits for display. The amounts are text as sent, with no numeric
 * check, and any field the response omits stays null because nothing here assigns it.
 */
package com.quavito.onepurse.entity;

/**
 * 一家银行的充值限额, as text ready to show.
 */
public class BankLimitEntity {
    private String bank; // 银行名称
    private String type; // 卡类型
    private String maxPerOne; // 单笔限额
    private String maxPerDay; // 单日限额

    public String getBank() {
        return bank;
    }

    public String getType() {
        return type;
    }

    public String getMaxPerOne() {
        return maxPerOne;
    }

    public String getMaxPerDay() {
        return maxPerDay;
    }
}
