/*
 * Placeholder fragment for a missing page: after the base load step it waits 20 ms, then shows the
 * failure layout with a retry message.
 */
package com.quavito.onepurse.activity;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;

/**
 * 没找到此页面
 *
 */
public class NoFindFragment extends BaseFragment{

	@Override
	protected int getLayoutId() {
		return R.layout.frag_common;
	}

	@Override
	protected void loadData() {
		super.loadData();
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showLoadingFailLayout("找不到该页面了，请返回重试", false, null);
			}
		}, 20);
	}
	
	
}
