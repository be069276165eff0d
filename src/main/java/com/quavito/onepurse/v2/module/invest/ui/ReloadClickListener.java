/*
 * When its view is tapped, reruns the fragment's loadData, reaching the fragment through the
 * AgreementClickListener it holds.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final AgreementClickListener listener;

    ReloadClickListener(AgreementClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.fragment.loadData();
    }
}
