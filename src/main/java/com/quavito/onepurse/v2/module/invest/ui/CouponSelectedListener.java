/*
 * Keeps the fragment's chosen coupon and the pay button's label in step with the spinner, where a
 * real coupon row stores its id and amount while the -1000 placeholder row, a null row or no
 * selection clears them to an empty id and 0.00.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;
import android.widget.AdapterView;

import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CouponOption;

class CouponSelectedListener implements AdapterView.OnItemSelectedListener {

    final ToInvestFragment fragment;

    CouponSelectedListener(ToInvestFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // Positions index the adapter list built by setCouponList, in which the first row is the
        // -1000 placeholder.
        CouponOption.Coupon coupon = (CouponOption.Coupon) fragment.coupAdapter.getData().get(pos);
        if (coupon != null) {
            if (coupon.getRid().equals("-1000")) {
                fragment.couponId = "";
                fragment.coupAmount = "0.00";
            } else {
                fragment.couponId = coupon.getRid();
                fragment.coupAmount = coupon.getCouponAmount();
            }
        }else{
            fragment.couponId = "";
            fragment.coupAmount = "0.00";
        }
        LogUtils.i("couponId:" + fragment.couponId);

        String investMoney = fragment.investMoneyET.getText().toString();
        // With a coupon, the label shows the typed amount minus the coupon, so 500 typed with a
        // 20.00 coupon passes 480.0 to formatAmount.
        if (StringUtils.parseDouble(fragment.coupAmount) > 0) {
            double payMoney = StringUtils.parseDouble(investMoney) - StringUtils.parseDouble(fragment.coupAmount);
            fragment.loginBT.setText("确认支付  " + StringUtils.formatAmount(String.valueOf(payMoney)) + "元");
        } else {
            // Without a coupon, the raw typed text is shown if it parses above zero, otherwise the
            // bare label is used.
            if (StringUtils.parseDouble(investMoney) > 0) {
                fragment.loginBT.setText("确认支付 " + investMoney + "元");
            } else {
                fragment.loginBT.setText("确认支付");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        LogUtils.i("onNothingSelected");
        // Clearing here matches the placeholder case, so a bid sent afterwards carries no coupon.
        fragment.couponId = "";
        fragment.coupAmount = "0.00";
        String investMoney = fragment.investMoneyET.getText().toString();
        if (StringUtils.parseDouble(investMoney) > 0) {
            fragment.loginBT.setText("确认支付 " + investMoney + "元");
        } else {
            fragment.loginBT.setText("确认支付");
        }
    }
}
