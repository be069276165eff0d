/*
 * Represents one credit-transfer project in its list, keyed by applyId rather than a bid id. Every
 * value is text read through getters only, so a missing key leaves null.
 */
package com.quavito.onepurse.entity;

/**
 * 债权转让列表中的一个项目; all values are text.
 */
public class CreditBidEntity {
    private String applyId; // 转让申请id
    private String title; // 标题
    private String rate; // 年化利率
    private String term; // 剩余期限
    private String transferAmount; // 转让金额
    /**
     * Removing the trailing % turns "45%" into 45 as a number. Parsing the raw text throws
     * NumberFormatException.
     */
    private String percent; // 进度, e.g. "45%"
    private String profitAmount; // 让利金额
    private String repaymentWay; // 还款方式

    public String getApplyId() {
        return applyId;
    }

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

    public String getProfitAmount() {
        return profitAmount;
    }

    public String getRepaymentWay() {
        return repaymentWay;
    }
}
