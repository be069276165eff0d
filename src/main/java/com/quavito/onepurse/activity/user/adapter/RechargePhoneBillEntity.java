/*
 * Carries one top-up option: the face value and sale price as display strings, one further string
 * value, and a selected flag that the list adapter reads to highlight the row. It has only plain
 * getters and setters, so nothing here keeps just one option selected; that is up to whoever sets
 * the flags.
 */
package com.quavito.onepurse.activity.user.adapter;

public class RechargePhoneBillEntity {
    /**
     * 面值
     */
    private String denomination;
    /**
     * 售价
     */
    private String sellPrice;
    private String allowanc;

    /**
     * 是否选中
     */
    private boolean hasSelect;

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getAllowanc() {
        return allowanc;
    }

    public void setAllowanc(String allowanc) {
        this.allowanc = allowanc;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }
}
