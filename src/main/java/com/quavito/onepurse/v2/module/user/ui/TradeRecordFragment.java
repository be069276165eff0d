/*
 * Shows the user's transaction records in a sticky-header list, either all types or the one type
 * chosen in newInstance. A transType of -1 requests "/user/transAll" and loads automatically. Any
 * other value is sent as a string to "/user/listTrans" and loads only the first time the page
 * becomes visible. The same transType is also passed to TransListAdapter.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.TransListAdapter;
import com.quavito.onepurse.common.view.stickylistheaders.StickyListHeadersListView;
import com.quavito.onepurse.entity.TransRecordEntity;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.v2.base.list.BaseMvpStickyListFragment;
import com.quavito.onepurse.v2.base.list.IBaseListPresenterImpl;

import java.util.ArrayList;

/**
 * 新版交易记录布局
 */
public class TradeRecordFragment extends BaseMvpStickyListFragment<IBaseListPresenterImpl> {

	private int transType;
	/**
	 * Guards the one-time load in setUserVisibleHint.
	 */
	private boolean hasLoadOnce = false;

	public static TradeRecordFragment newInstance(int transType) {
		TradeRecordFragment fragment = new TradeRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("transType", transType);
		fragment.setArguments(bundle);
		// setUserVisibleHint (isLoadDataAuto) reads it before onCreate
		fragment.transType = transType;
		return fragment;
	}

	@Override
	protected void initPresenter() {
		// Read again from the arguments, so a fragment recreated through the no-arg constructor,
		// whose field starts at 0, gets the caller's value back.
		transType = getArguments().getInt("transType");
		if (transType == -1) {
			Bean bean = new Bean();

			mPresenter = new IBaseListPresenterImpl(this, true, bean, "/user/transAll");
		} else {
			Bean bean = new Bean();
			// transType travels as text, so 2 becomes "2".
			bean.setTransType(transType + "");
			mPresenter = new IBaseListPresenterImpl(this, true, bean, "/user/listTrans");
		}

	}

	@Override
	protected void initView(View view) {
		adapter = new TransListAdapter(transType);
		stickyLV = (StickyListHeadersListView) view.findViewById(R.id.sticky_list);
		stickyLV.setAdapter(adapter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.v2_base_stickylist_common_transparent;
	}

	@Override
	public ArrayList parseList(String response) {
		ArrayList<TransRecordEntity> list = new Gson().fromJson(response, new TypeToken<ArrayList<TransRecordEntity>>() {
		}.getType());
		return list;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The -1 page never refreshes here, because isLoadDataAuto returns true for it; each typed
		// page refreshes once, on first visibility.
		if (!isLoadDataAuto() && isVisibleToUser && !hasLoadOnce) {
			refreshData();
			hasLoadOnce = true;
		}
	}

	@Override
	protected boolean isLoadDataAuto() {
		return transType == -1;
	}

}
