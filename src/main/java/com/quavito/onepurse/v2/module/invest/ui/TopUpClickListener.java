/*
 * Opens the recharge screen from the top-up link, and its investMoney field is what
 * TopUpBidResponseHandler reads for its success message.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;

import com.quavito.onepurse.activity.user.RechargeActivity;
import com.quavito.onepurse.common.utils.StringUtils;

class  TopUpClickListener implements View.OnClickListener {

    final ToInvestFragment fragment;
    String investMoney;

    TopUpClickListener(ToInvestFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StringUtils.startActivity(fragment.mContext, RechargeActivity.class);
    }
}
