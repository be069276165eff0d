/*
 * Success-dialog action for TopUpBidResponseHandler that asks AppManager to finish activities
 * other than MainActivity, then posts true under the TransferInvest tag on RxBus for its
 * subscribers.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;

import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.common.AppManager;
import com.quavito.onepurse.common.utils.RxBus;

class TopUpReturnHomeListener implements View.OnClickListener {

    final TopUpBidResponseHandler handler;

    TopUpReturnHomeListener(TopUpBidResponseHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        AppManager.getAppManager().finishActivityBesides(MainActivity.class);
        RxBus.get().post("TransferInvest", true);
    }
}
