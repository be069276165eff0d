/*
 * Hosts one SmartInvestV1Fragment in the shared container layout. It is added in initViews, so it
 * is in place before BaseActivity's onCreate reaches loadData; the activity itself loads nothing.
 */
package com.quavito.onepurse.activity.user.oldversion;

import android.os.Bundle;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.v2.module.invest.ui.SmartInvestV1Fragment;

/**
 * 智能理财（原1.0版）的投资记录：投资成功、收益中、已回收三页，即 SmartInvestV1Fragment
 */
public class OldInvestRecordActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_container;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        UIHelper.addFragment(getSupportFragmentManager(), new SmartInvestV1Fragment(), R.id.containerFL);
    }
}
