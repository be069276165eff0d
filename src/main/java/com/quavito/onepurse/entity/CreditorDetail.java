/*
 * Carries the full detail of one credit-transfer project: pricing, progress, dates and the text
 * description. It exposes getters only, so every field is set by deserialization and stays null
 * when absent.
 */
package com.quavito.onepurse.entity;

/**
 * 债权转让项目详情; all values are text, percent and rate may end in "%".
 */
public class CreditorDetail {
    private String title; // 标题
    private String rate; // 年化利率
    private String term; // 剩余期限
    private String transferAmount; // 转让金额
    /**
     * Drop a trailing % before treating percent or rate as a number. "45%" becomes 45, whereas
     * Double.parseDouble("45%") throws NumberFormatException.
     */
    private String percent; // 进度
    private String remainAmount; // 剩余可投
    private String profit; // 收益
    private String profitAmount; // 让利金额
    private String creditAmount; // 债权本金
    private String interestDate; // 起息日
    private String endDate; // 到期日
    private String desc; // 项目描述
    /**
     * loanId refers to the original loan rather than to this transfer, so loan-level lookups need
     * it and not applyId or a transfer id.
     */
    private String loanId; // 原借款标id
    private String repaymentWay; // 还款方式

    public String getTitle() {
        return title;
    }

    public String getRate() {
        return rate;
    }

    public String getTerm() {
        return term;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public String getPercent() {
        return percent;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfitAmount() {
        return profitAmount;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getInterestDate() {
        return interestDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDesc() {
        return desc;
    }

    public String getLoanId() {
        return loanId;
    }

    public String getRepaymentWay() {
        return repaymentWay;
    }
}
