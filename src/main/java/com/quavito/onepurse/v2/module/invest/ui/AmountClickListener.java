/*
 * Click handler for the amount confirmation dialog: it passes the amount captured when the dialog
 * was built to ToTransferInvestFragment.doBid.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;

/**
 * Starts the bid for the confirmed amount.
 */
class AmountClickListener implements View.OnClickListener {


    private final ToTransferInvestFragment fragment;
    private final String amount;

    AmountClickListener(ToTransferInvestFragment fragment, String amount) {
        this.fragment = fragment;
        this.amount = amount;
    }

    @Override
    public void onClick(View v) {
          fragment.doBid(amount);
    }
}
