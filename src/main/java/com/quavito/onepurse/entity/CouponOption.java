/*
 * Wraps the coupons available before investing. getCoupons returns the list field itself, not a
 * copy, so rows a screen adds change this object. The list is null when the response lacks the
 * key.
 */
package com.quavito.onepurse.entity;

import java.util.ArrayList;

/**
 * 投资前查询的可用现金券.
 */
public class CouponOption {
    private ArrayList<Coupon> coupons; // 可用现金券

    /**
     * One row of the coupon spinner. The screen adds its own rows with rid "-1000" and a desc text
     * that stand for no coupon.
     */
    public static class Coupon {
        private String rid; // 现金券id
        private String couponAmount; // 面额
        private String desc; // 显示的说明

        public String getRid() {
            return rid;
        }

        /**
         * Only rid and desc have setters, so a row built by hand keeps couponAmount null.
         */
        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }
}
