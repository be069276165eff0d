/*
 * Shows the set-password layout and nothing more: no fields are bound and no listeners or requests
 * are set up.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.view.View;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;

public class SetPasswordFragment extends BaseFragment{

	@Override
	protected int getLayoutId() {
		return R.layout.activity_set_password;
	}
	
	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
	}

}
