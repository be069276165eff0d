/*
 * Subclassing TypeToken keeps CouponOption as the runtime type that Gson deserializes coupon
 * replies into.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.entity.CouponOption;

class CouponListType extends TypeToken<CouponOption> {

    final CouponListResponseHandler handler;

    CouponListType(CouponListResponseHandler handler){
        this.handler = handler;
    }
}
