/*
 * Holds one taker of a transferred credit: who took it, when, and for how much. All three are
 * display text filled from outside the class.
 */
package com.quavito.onepurse.entity;

/**
 * 债权转让的承接记录.
 */
public class CreditTransferRecordEntity {
    private String transferee; // 承接人
    private String purchaseDate; // 承接时间
    private String amount; // 承接金额

    public String getTransferee() {
        return transferee;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getAmount() {
        return amount;
    }
}
