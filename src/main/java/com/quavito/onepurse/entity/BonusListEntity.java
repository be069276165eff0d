/*
 * Holds one award record for a bid. type is a digit code kept as text, so choosing a label means
 * comparing it with "1" to "4"; any other value, or null, matches none.
 */
package com.quavito.onepurse.entity;

/**
 * 标的奖励记录. type: 1-首投 2-满标 3-投资额 4-包标.
 */
public class BonusListEntity {
    private String name; // 获奖用户
    private String createTime; // 开奖时间
    private String interestRate; // 奖励加息
    private String amount; // 金额
    private String type; // 1-首投 2-满标 3-投资额 4-包标

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
