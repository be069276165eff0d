/*
 * Serializable holder for one bid's plan type, project and repayment figures. All seven fields are
 * kept as strings that start null and are set without checks.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

public class SplitBidEntity implements Serializable{
    private String planType;//1-全部复投 2-利息复投 3-本金复投
    private String bid;//标id
    private String projectTimeLimit;//项目期限
    private String projectName;//项目名称
    private String balance;//剩余期数
    private String bidAmount;//待还金额
    private String rate;//年化利率
    public String getPlanType() {
        return planType;
    }

    /**
     * Accepts any string. The codes 1, 2 and 3 listed on the field are not enforced, so an unknown
     * or null plan type passes through unchanged.
     */
    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getProjectTimeLimit() {
        return projectTimeLimit;
    }

    public void setProjectTimeLimit(String projectTimeLimit) {
        this.projectTimeLimit = projectTimeLimit;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(String bidAmount) {
        this.bidAmount = bidAmount;
    }

    public String getRate() {
        return rate;
    }

    /**
     * Rate, like balance and bidAmount, stays as text, so callers must parse it before any
     * arithmetic and handle null.
     */
    public void setRate(String rate) {
        this.rate = rate;
    }
}
