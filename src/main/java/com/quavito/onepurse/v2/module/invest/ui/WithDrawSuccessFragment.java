/*
 * Withdrawal success screen: its confirm button closes the hosting activity and its record link
 * opens the withdrawal record page.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.entity.SimpleBackPage;

public class WithDrawSuccessFragment extends BaseFragment{

    private Button confirmBT;
    private TextView recordTV;
    @Override
    protected int getLayoutId() {

        return R.layout.fragment_withdraw_success;

    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Views are looked up with the inherited findViewById after super.initView, not on the
        // passed view v.
        confirmBT= (Button) findViewById(R.id.confirmBT);
        recordTV= (TextView) findViewById(R.id.recordTV);
    }

    @Override
    protected void setListener() {

        super.setListener();
        confirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        recordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MY_WITHDRAW_RECORD through UIHelper.showSimpleBack and leaves this
                // activity open, unlike the confirm button.
                UIHelper.showSimpleBack(mContext, SimpleBackPage.MY_WITHDRAW_RECORD);
            }
        });
    }
}
