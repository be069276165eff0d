/*
 * Holds one investment record of a bid as three texts. Because every field is a String,
 * serialization needs nothing further. Adding a field of a non-serializable type would make
 * writing the object throw NotSerializableException.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

/**
 * 标的投资记录. Passed as a list in a fragment's arguments, hence Serializable.
 */
public class InvestJoinRecordEntity implements Serializable {
    private String username; // 用户名
    private String bidTime; // 投标时间
    private String price; // 投资金额

    public String getUsername() {
        return username;
    }

    public String getBidTime() {
        return bidTime;
    }

    public String getPrice() {
        return price;
    }
}
