/*
 * After a successful bid, asks AppManager to finish activities other than MainActivity and then
 * posts true under the TransferInvest tag on RxBus for subscribers of that tag.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;

import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.common.AppManager;
import com.quavito.onepurse.common.utils.RxBus;

class BidReturnHomeListener implements View.OnClickListener {

    final BidResponseHandler handler;

    BidReturnHomeListener(BidResponseHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        AppManager.getAppManager().finishActivityBesides(MainActivity.class);
        RxBus.get().post("TransferInvest", true);
    }
}
