/*
 * Opens the loan contract page in the app's web screen when the agreement text is tapped, using
 * the fragment's context as the host.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;

import com.quavito.onepurse.activity.UIHelper;

class AgreementClickListener implements View.OnClickListener {

    final ToInvestFragment fragment;

    AgreementClickListener(ToInvestFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        UIHelper.showWebActivity(fragment.mContext,"借款合同","http://203.0.113.10/h.html");
    }
}
