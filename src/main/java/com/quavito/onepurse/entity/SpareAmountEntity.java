/*
 * Carries two amounts, amount and startAmount, as unchecked strings that stay null until set;
 * nothing here parses them or relates one to the other.
 */
package com.quavito.onepurse.entity;

public class SpareAmountEntity
{
    private String amount;

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getStartAmount() {
        return startAmount;
    }

    public void setStartAmount(String startAmount) {
        this.startAmount = startAmount;
    }

    private String startAmount;
}
