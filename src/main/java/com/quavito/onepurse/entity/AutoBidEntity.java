/*
 * Holds the automatic bidding settings as text. Nothing in the class assigns its fields, so they
 * are filled by deserialization, and a key the response omits stays null.
 */
package com.quavito.onepurse.entity;

/**
 * 自动投标设置. status is "QY" (enabled) or "TY" (disabled); the ranges are kept as text.
 */
public class AutoBidEntity {
    private String status; // 状态 QY-启用 TY-停用
    private String safetyAmount; // 账户保留金额
    /**
     * The bounds are strings, so comparing "9" with "10" as text puts "10" first. Parse them
     * before checking that a range is in order.
     */
    private String rateFrom; // 年利率下限
    private String rateTo; // 年利率上限
    private String timeLimitFrom; // 期限下限(月)
    private String timeLimitTo; // 期限上限(月)

    public String getStatus() {
        return status;
    }

    public String getSafetyAmount() {
        return safetyAmount;
    }

    public String getRateFrom() {
        return rateFrom;
    }

    public String getRateTo() {
        return rateTo;
    }

    public String getTimeLimitFrom() {
        return timeLimitFrom;
    }

    public String getTimeLimitTo() {
        return timeLimitTo;
    }
}
