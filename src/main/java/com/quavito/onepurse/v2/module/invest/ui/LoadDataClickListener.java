/*
 * Retry handler for a failed load: a click calls loadData on the given fragment, which sends the
 * toBid request again.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;

/**
 * Reloads the fragment's data.
 */
class LoadDataClickListener implements View.OnClickListener {

    private final ToTransferInvestFragment fragment;

    LoadDataClickListener(ToTransferInvestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.loadData();
    }
}
