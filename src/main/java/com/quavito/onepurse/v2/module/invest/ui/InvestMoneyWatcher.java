/*
 * Reacts to each edit of the amount field: an empty amount or one below 100 disables the pay
 * button, while a valid amount enables it, shows it in the label and schedules a coupon lookup
 * that is debounced by restarting a short timer.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;

import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CouponOption;

import java.util.ArrayList;

class InvestMoneyWatcher implements TextWatcher {

    final ToInvestFragment fragment;
    private CountDownTimer couponTimer;

    InvestMoneyWatcher(ToInvestFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String amount = fragment.investMoneyET.getText().toString();
        if (StringUtils.isEmpty(amount) || StringUtils.parseDouble(amount)<100){
            fragment.loginBT.setEnabled(false);
            fragment.loginBT.setText("确认支付");
            // Only an empty field clears the coupon list, so an amount such as 50 leaves the
            // existing list as it is.
            if (StringUtils.isEmpty(amount)) {
                //输入金额为空时无可用现金券
                ArrayList<CouponOption.Coupon> list = new ArrayList<CouponOption.Coupon>();
                fragment.setCouponList(list,false);
            }
            return;
        }else {
            fragment.loginBT.setEnabled(true);
            fragment.loginBT.setText("确认支付 "+amount+"元");
        }
        //不停输入金额时不请求可用现金券，避免过多请求
        if (couponTimer != null ) {
            couponTimer.cancel();
            couponTimer=null;
        }
        // Each valid edit cancels the pending lookup and starts a fresh 650 ms one, so typing 150
        // and then 1500 within that window queries coupons only for 1500.
        couponTimer = new CouponQueryTimer(this,650, 1000,amount);
        couponTimer.start();
    }

}
