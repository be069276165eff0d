/*
 * Declares a screen whose getLayoutId returns 0, so it supplies no layout resource.
 */
package com.quavito.onepurse.activity.invest;

import com.quavito.onepurse.base.BaseActivity;

/**
 * 一家计划详情
 */
public class OnePlanDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

}
