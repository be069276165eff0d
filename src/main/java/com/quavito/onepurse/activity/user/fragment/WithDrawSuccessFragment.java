/*
 * Shows the withdrawal success screen, and its single confirm button closes the hosting activity.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;

public class WithDrawSuccessFragment extends BaseFragment {

	private Button confirmBT;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_withdraw_success;
	}
	@Override
	protected void initView(View view) {
		super.initView(view);
		confirmBT=(Button)view.findViewById(R.id.bt_globle);
	}
	@Override
	protected void setListener() {
		super.setListener();
		confirmBT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() ends the whole hosting activity, not just this fragment.
				mContext.finish();
			}
		});
	}
}
