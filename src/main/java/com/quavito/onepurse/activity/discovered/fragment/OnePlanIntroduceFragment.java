/*
 * Shows the one-plan introduction page. When its invest button is tapped, it opens the invest list
 * through UIHelper, passing the code 1001 that the inline comment ties to this plan.
 */
package com.quavito.onepurse.activity.discovered.fragment;

import android.view.View;
import android.widget.Button;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;

public class OnePlanIntroduceFragment extends BaseFragment {
    private Button investBT;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oneplan_introduce;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // investBT must be found here, because setListener adds its click handler to it.
        investBT = (Button) parentView.findViewById(R.id.investBT);
    }

    @Override
    protected void setListener() {
        // This needs initView to have run first, or investBT is still null.
        investBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1001 全网一号编号
                UIHelper.showInvestListActivity(mContext,1001);
            }
        });
    }
}
