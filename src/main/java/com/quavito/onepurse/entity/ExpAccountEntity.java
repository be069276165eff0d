/*
 * Holds the trial-fund account figures: available balance, amount to be received and total
 * earnings. All are text filled from outside the class.
 */
package com.quavito.onepurse.entity;

/**
 * 体验金账户.
 */
public class ExpAccountEntity {
    private String balance; // 可用体验金
    private String totalAmount; // 待收
    private String earnings; // 累计收益

    public String getBalance() {
        return balance;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getEarnings() {
        return earnings;
    }
}
