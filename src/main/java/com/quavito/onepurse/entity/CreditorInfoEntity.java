/*
 * Describes one credit held by a plan: borrower, purpose, terms and amount, plus whether it has
 * been repaid. Only getters exist, so values come from deserialization.
 */
package com.quavito.onepurse.entity;

/**
 * 计划所投的一笔债权. backStatus is true once it is repaid.
 */
public class CreditorInfoEntity {
    private String agreementId; // 借款协议id
    private String borrower; // 借款人
    private String idCard; // 身份证号
    private String use; // 借款用途
    /**
     * Both limits are day counts as text. For a 90-day loan with restLimitTime "30", 90 − 30 = 60
     * days have passed.
     */
    private String backLimitTime; // 借款期限(天)
    private String restLimitTime; // 剩余期限(天)
    private String amount; // 金额
    private String bidName; // 标名称
    private String bidTime; // 投标时间
    /**
     * This is a primitive boolean, so a response without this key reads as not repaid.
     */
    private boolean backStatus; // 是否已还款

    public String getAgreementId() {
        return agreementId;
    }

    public String getBorrower() {
        return borrower;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getUse() {
        return use;
    }

    public String getBackLimitTime() {
        return backLimitTime;
    }

    public String getRestLimitTime() {
        return restLimitTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getBidName() {
        return bidName;
    }

    public String getBidTime() {
        return bidTime;
    }

    public boolean isBackStatus() {
        return backStatus;
    }
}
