/*
 * Holds the bid summary on the investment page: title, rate, term, the user's balance and the
 * amount still open. All are text, so an input check that compares amounts must parse both first.
 */
package com.quavito.onepurse.entity;

/**
 * 投标页的标信息.
 */
public class InvestEntity {
    private String title; // 标题
    private String yearRate; // 年化利率
    private String balance; // 账户余额
    private String bidAvailableMoney; // 可投金额
    private String deadline; // 期限

    public String getTitle() {
        return title;
    }

    public String getYearRate() {
        return yearRate;
    }

    public String getBalance() {
        return balance;
    }

    public String getBidAvailableMoney() {
        return bidAvailableMoney;
    }

    public String getDeadline() {
        return deadline;
    }
}
