/*
 * Runs when the pre-transaction check started by doBid reports it has finished, then sends the
 * actual bid request with the fragment's rid, the captured amount and the coupon id, routing the
 * reply to BidResponseHandler.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.net.api.UserApi;

class BidCheckFinishListener implements UIHelper.OnCheckTransFinishListener{

    final ToInvestFragment fragment;
    final String investMoney;
    final String id;

    BidCheckFinishListener(ToInvestFragment fragment,String investMoney,String id){
        this.fragment = fragment;
        this.investMoney = investMoney;
        this.id = id;
    }

    @Override
    public void onFinish() {
        UserApi.scatterInvestBid(fragment.rid,investMoney,id, new BidResponseHandler(this));
    }
}
