/*
 * Holds one plan's type, name, terms and participation figures as text.
 */
package com.quavito.onepurse.entity;

/**
 * 一个计划. rate is a fraction as text in the plan list, e.g. "0.12".
 */
public class OnePlanEntity {
    private String planType; // 计划类型
    private String planName; // 计划名称
    /**
     * Showing rate as a percentage needs scaling. "0.12" parses to 0.12, and times 100 gives 12,
     * so the label reads 12%; the text itself carries no % sign.
     */
    private String rate; // 年化利率
    private String cycle; // 周期(月)
    private String backType; // 回款方式
    private String count; // 加入人数
    private String amount; // 金额

    public String getPlanType() {
        return planType;
    }

    public String getPlanName() {
        return planName;
    }

    public String getRate() {
        return rate;
    }

    public String getCycle() {
        return cycle;
    }

    public String getBackType() {
        return backType;
    }

    public String getCount() {
        return count;
    }

    public String getAmount() {
        return amount;
    }
}
