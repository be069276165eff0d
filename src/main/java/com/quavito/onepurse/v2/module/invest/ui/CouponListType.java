package com.quavito.onepurse.v2.module.invest.ui;

import com.google.gson.b.a_2;
import com.quavito.onepurse.entity.CouponOption;

/**
 * Anonymous-style type token for parsing the data field into CouponOption.
 */
class CouponListType extends a_2<CouponOption> {

    final CouponListResponseHandler handler;

    CouponListType(CouponListResponseHandler handler){
        this.handler = handler;
    }
}
