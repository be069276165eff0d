/*
 * Handles the pay button by requiring the agreement checkbox first, then an amount of at least
 * 100, and only then showing a confirmation dialog whose confirm button hands off to
 * BidConfirmListener.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.common.utils.StringUtils;

class BidButtonListener implements  View.OnClickListener {

    final ToInvestFragment fragment;

    BidButtonListener(ToInvestFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.agreeCB.isChecked()) {
            AppContext.showToast("请同意《借款合同》");
        } else {
            String investMoney = fragment.investMoneyET.getText().toString().trim();
            // The trimmed text is parsed as a float, so 99.99 is rejected and 100 passes.
            if (StringUtils.parseFloat(investMoney) < 100f) {
                AppContext.showToast("起投金额不能低于100元");
                return;
            }
            fragment.showMessageDialog("温馨提示", "请确认您的投资金额：" + StringUtils.formatAmount(investMoney) + "元，优惠金额：" + StringUtils.formatAmount(fragment.coupAmount) + "元",
                    new BidConfirmListener(this,investMoney));
        }
    }
}
