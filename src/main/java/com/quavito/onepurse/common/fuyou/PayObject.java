/*
 * Recharge order result that holds only the payment page URL.
 */
package com.quavito.onepurse.common.fuyou;

/**
 * 富友充值下单的返回: 支付页面的地址
 */
public class PayObject {

    private String url; // 支付页面地址

    public String getUrl() {
        return url;
    }
}
