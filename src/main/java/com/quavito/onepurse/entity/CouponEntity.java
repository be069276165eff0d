/*
 * Holds one cash coupon as read-only text. couponCash is a decimal string, so new
 * BigDecimal("10.00") gives 10.00 exactly. Fields the response omits stay null.
 */
package com.quavito.onepurse.entity;

/**
 * 现金券. Filled by Gson from the coupon lists and posted on the RxBus "select_coupon" topic.
 */
public class CouponEntity {
    private String couponId; // 现金券id
    private String couponCash; // 面额, e.g. "10.00"
    private String utilityPercent; // 限定使用比例
    private String expireTime; // 有效期至
    private String activityType; // 来源活动

    public String getCouponId() {
        return couponId;
    }

    public String getCouponCash() {
        return couponCash;
    }

    public String getUtilityPercent() {
        return utilityPercent;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getActivityType() {
        return activityType;
    }
}
