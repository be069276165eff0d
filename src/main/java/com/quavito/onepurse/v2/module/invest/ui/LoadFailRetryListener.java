/*
 * Retry action on the load-failure layout that reruns the fragment's loadData, which repeats the
 * invest-info request.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;

class LoadFailRetryListener implements View.OnClickListener {

    final InvestInfoResponseHandler handler;

    LoadFailRetryListener(InvestInfoResponseHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.fragment.loadData();
    }
}
