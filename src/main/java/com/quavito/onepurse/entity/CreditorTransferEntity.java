/*
 * Holds one of the user's own credit-transfer applications through its stages: application,
 * review, fundraising and completion dates, amounts moved so far and any refusal reason. Fields
 * are only read here, so any the server omits are null.
 */
package com.quavito.onepurse.entity;

/**
 * 我的债权转让. status is a code such as "SQZ" (applying) or "YJJ" (refused).
 */
public class CreditorTransferEntity {
    private String applyId; // 转让申请id
    private String title; // 标题
    /**
     * status is free text, so branching on it needs string equality and a default branch for codes
     * other than the two named here.
     */
    private String status; // 状态, SQZ-申请中 YJJ-已拒绝 ...
    private String transferAmount; // 转让金额
    private String applyDate; // 申请时间
    private String auditDate; // 审核时间
    private String raiseendDate; // 筹集结束时间
    private String transferendDate; // 转让完成时间
    private String creditAmount; // 债权本金
    private String rate; // 年化利率
    private String term; // 剩余期限
    private String profitAmount; // 让利金额
    /**
     * remainAmount and outAmount are sent separately. For a 1000 transfer with outAmount 400,
     * remainAmount reads 600 only if the server keeps them consistent, because nothing here checks
     * that.
     */
    private String remainAmount; // 剩余金额
    private String outAmount; // 已转出金额
    private String reason; // 拒绝原因

    public String getApplyId() {
        return applyId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public String getRaiseendDate() {
        return raiseendDate;
    }

    public String getTransferendDate() {
        return transferendDate;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getRate() {
        return rate;
    }

    public String getTerm() {
        return term;
    }

    public String getProfitAmount() {
        return profitAmount;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public String getOutAmount() {
        return outAmount;
    }

    public String getReason() {
        return reason;
    }
}
