/*
 * Holds one trial-fund record as three display texts, name, time and amount, which this class
 * never assigns itself.
 */
package com.quavito.onepurse.entity;

/**
 * 体验金记录.
 */
public class ExperienceSumEntity {
    private String title; // 名称
    private String time; // 时间
    private String amount; // 金额

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }
}
