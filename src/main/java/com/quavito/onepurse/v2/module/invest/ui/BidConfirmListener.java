/*
 * Confirm button of the bid dialog, which passes the captured amount and the fragment's couponId
 * to doBid, reading couponId at click time rather than when the dialog was built.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;

class BidConfirmListener implements View.OnClickListener {

    final BidButtonListener listener;
    final String amount;

    BidConfirmListener(BidButtonListener listener, String amount){
        this.listener = listener;
        this.amount = amount;
    }

    @Override
    public void onClick(View view) {
        listener.fragment.doBid(amount, listener.fragment.couponId);
    }
}
