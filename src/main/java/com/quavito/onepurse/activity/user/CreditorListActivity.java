/*
 * Hosts the creditor list fragment under a toolbar. The activity loads nothing itself and passes
 * the intent's "id" straight to the fragment constructor.
 */
package com.quavito.onepurse.activity.user;

import android.os.Bundle;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.invest.fragment.CreditorListFragment;
import com.quavito.onepurse.base.BaseActivity;

/**
 * 债权列表：智能理财一笔投资所持有的债权，投资记录的 "id" 由 intent 传来
 */
public class CreditorListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creditor_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("债权列表");
        // A missing "id" reaches the fragment as null.
        CreditorListFragment fragment = new CreditorListFragment(getIntent().getStringExtra("id"));
        UIHelper.addFragment(getSupportFragmentManager(), fragment, R.id.creditorListContentFL);
    }
}
