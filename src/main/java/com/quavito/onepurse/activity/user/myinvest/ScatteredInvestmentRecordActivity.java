/*
 * Hosts a single ScatteredInvestmentRecordFragment, created with the argument "3", in the
 * containerFL frame of the shared container layout.
 */
package com.quavito.onepurse.activity.user.myinvest;

import android.os.Bundle;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseActivity;

public class ScatteredInvestmentRecordActivity extends BaseActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.layout_common_container;
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		ScatteredInvestmentRecordFragment fragment=new ScatteredInvestmentRecordFragment("3");
		UIHelper.addFragment(getSupportFragmentManager(), fragment, R.id.containerFL);
	}
}
