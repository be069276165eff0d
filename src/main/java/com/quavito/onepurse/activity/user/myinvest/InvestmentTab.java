/*
 * Lists the investment record tabs in display order, each with an index, a title and the activity
 * class to show. The tab host iterates values(), so declaration order sets tab positions, and idx
 * matches it.
 */
package com.quavito.onepurse.activity.user.myinvest;

import com.quavito.onepurse.activity.user.oldversion.OldInvestRecordActivity;

public enum InvestmentTab {
    SCATTERED(0, "散标的投资", ScatteredInvestmentRecordActivity.class),
    ONEPLANE(1, "智能理财的投资", OneplaneInvestmentRecordActivity.class),
    OLDONEPLANE(2, "智能理财（原1.0版）的投资", OldInvestRecordActivity.class);
    private int idx;
    private String title;
    private Class<?> clz;

    InvestmentTab(int index, String tit, Class<?> cl) {
        this.idx = index;
        this.title = tit;
        this.clz = cl;
    }

    public Class<?> getClz() {
        return clz;
    }

    public int getIdx() {
        return idx;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters change the shared enum constant itself, so any later reader of that tab sees the new
     * value.
     */
    public void setClz(Class<?> clz) {
        this.clz = clz;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
