/*
 * Receives the coupon query sent by getAbleCoupons and replaces the spinner's loading placeholder
 * with the result, so a failure looks the same to the user as having no coupons.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import com.google.gson.Gson;
import com.quavito.onepurse.entity.CouponOption;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;

import java.util.ArrayList;
import java.util.List;

class CouponListResponseHandler extends BaseResponseHandler {

    final ToInvestFragment fragment;

    CouponListResponseHandler(ToInvestFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(BaseResponse response) {
        super.onRequestFailure(response);
        // An empty list with inLoading false makes setCouponList show the enter-amount or
        // no-coupons placeholder instead of the loading one.
        List<CouponOption.Coupon> list = new ArrayList<>();
        fragment.setCouponList(list, false);
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        super.onRequestSuccess(response);
        Gson gson = new Gson();
        // Gson reads the data string into a CouponOption using the type captured by
        // CouponListType.
        CouponOption couponOption = gson.fromJson(response.getData(), new CouponListType(this).getType());
        fragment.setCouponList(couponOption.getCoupons(), false);
    }
}
