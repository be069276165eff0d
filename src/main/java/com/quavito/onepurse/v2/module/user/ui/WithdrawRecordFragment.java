/*
 * Shows the user's withdrawal records from "/user/withdrawRecord" in a sticky-header list drawn by
 * WithdrawListAdapter. newInstance stores whether the list should load automatically, and
 * initPresenter reads that flag back from the arguments. When the flag is false,
 * setUserVisibleHint refreshes the list once, on first visibility.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.WithdrawListAdapter;
import com.quavito.onepurse.common.view.stickylistheaders.StickyListHeadersListView;
import com.quavito.onepurse.entity.WithdrawRecordEntity;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.v2.base.list.BaseMvpStickyListFragment;
import com.quavito.onepurse.v2.base.list.IBaseListPresenterImpl;

import java.util.ArrayList;

/**
 * 提现记录界面
 */
public class WithdrawRecordFragment extends BaseMvpStickyListFragment<IBaseListPresenterImpl> {
	// 是否自动加载数据
	// AutoLoad:false --> 在页面首次可见时加载数据
	private boolean isAutoLoad = true;

	/**
	 * Prevents a reload each time the page becomes visible again.
	 */
	private boolean hasLoadOnce = false;

	public static WithdrawRecordFragment newInstance(boolean isAutoLoad) {
		WithdrawRecordFragment fragment = new WithdrawRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isAutoLoad", isAutoLoad);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initPresenter() {
		if (getArguments() != null) {
			// A missing Bundle or a missing key leaves auto-loading on, which matches the field's
			// default.
			isAutoLoad = getArguments().getBoolean("isAutoLoad", true);
		}
		Bean bean = new Bean();
		mPresenter = new IBaseListPresenterImpl(this, true, bean, "/user/withdrawRecord");
	}

	@Override
	protected void initView(View view) {
		adapter = new WithdrawListAdapter();
		stickyLV = (StickyListHeadersListView) view.findViewById(R.id.sticky_list);
		stickyLV.setAdapter(adapter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.v2_base_stickylist_common_transparent;
	}

	@Override
	public ArrayList parseList(String response) {
		ArrayList<WithdrawRecordEntity> list = new Gson().fromJson(response, new TypeToken<ArrayList<WithdrawRecordEntity>>() {
		}.getType());
		return list;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// For example, with newInstance(false) and the page turning visible, isLoadDataAuto is
		// false and hasLoadOnce is false, so one refresh runs; with newInstance(true) this method
		// never refreshes.
		if (!isLoadDataAuto() && isVisibleToUser && !hasLoadOnce) {
			refreshData();
			hasLoadOnce = true;
		}
	}

	@Override
	protected boolean isLoadDataAuto() {
		// Returns the field, which keeps its default of true until initPresenter has copied the
		// argument.
		return isAutoLoad;
	}
}
