/*
 * Describes one borrower who needs help. It has the same fields as MyInvestEntity.Lenders but is a
 * separate class that is not Serializable, so it cannot go into an Intent as it is.
 */
package com.quavito.onepurse.entity;

/**
 * 需要帮助的农户(借款人).
 */
public class NeedHelpFarmerEntity {
    private String bidId; // 标id
    private String name; // 姓名
    private String amount; // 借款金额
    private String address; // 地址
    private String title; // 借款用途
    private String imgUrl; // 头像

    public String getBidId() {
        return bidId;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
