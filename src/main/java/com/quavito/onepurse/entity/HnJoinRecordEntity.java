/*
 * Holds one investment record of a 惠农通 project: investor, time and amount as text. All are filled
 * only from outside the class.
 */
package com.quavito.onepurse.entity;

/**
 * 惠农通的投资记录.
 */
public class HnJoinRecordEntity {
    private String username; // 用户名
    private String time; // 投标时间
    private String price; // 投资金额

    public String getUsername() {
        return username;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }
}
