/*
 * Represents one row of the investment list and covers both loans and credit transfers through the
 * type field. Every value is display text, and only getters exist, so absent keys stay null.
 */
package com.quavito.onepurse.entity;

/**
 * 投资列表中的一个标. type is "loan" (散标) or "credit" (债权转让); all values are text.
 */
public class BidEntity {
    private String id; // 标id
    private String type; // loan-散标 credit-债权转让
    private String title; // 标题
    private String rate; // 年化利率
    private String month; // 期限(月), e.g. "3个月"
    /**
     * month and day carry their units, as in "3个月", so Integer.parseInt on them throws
     * NumberFormatException. Split off the unit before any arithmetic.
     */
    private String day; // 期限(天), e.g. "0天"
    private String percent; // 投资进度, e.g. "45%"
    private String amount; // 借款金额
    private String profitAmount; // 让利金额
    private String repaymentWay; // 还款方式

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getRate() {
        return rate;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getPercent() {
        return percent;
    }

    public String getAmount() {
        return amount;
    }

    public String getProfitAmount() {
        return profitAmount;
    }

    public String getRepaymentWay() {
        return repaymentWay;
    }
}
