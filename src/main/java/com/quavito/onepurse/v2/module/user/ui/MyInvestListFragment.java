/*
 * Lists one status group of the user's investments from "/user/bidCredit/listAll", with rows drawn
 * by MyInvestListAdapter. The caller must pass a "status" string in the Bundle given to
 * getInstance; initPresenter copies it into the request Bean and throws when it is empty. Only
 * status "3" loads on its own; any other status waits until the page first becomes visible to the
 * user and then refreshes once.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.v2.base.list.BaseMvpListFragment;
import com.quavito.onepurse.v2.base.list.IBaseListPresenter;
import com.quavito.onepurse.v2.base.list.IBaseListPresenterImpl;
import com.quavito.onepurse.v2.module.user.ui.adapter.MyInvestListAdapter;

import java.util.ArrayList;

/**
 * 我的投资记录界面
 */
public class MyInvestListFragment extends BaseMvpListFragment<IBaseListPresenter> {

	/**
	 * Set after the first visibility-triggered refresh, so later visibility changes do not reload
	 * the list.
	 */
	private boolean hasLoadOnce = false;

	private String status;

	public static MyInvestListFragment getInstance(Bundle bundle) {
		MyInvestListFragment f = new MyInvestListFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.v2_base_listview_common_transparent;
	}

	@Override
	protected void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.common_lv);
		((ListView) mListView).setDividerHeight(DeviceUtils.dp2px(mContext, 0.0F));
		mListAdapter = new MyInvestListAdapter(mContext);
		mListView.setAdapter(mListAdapter);
	}

	@Override
	protected void initPresenter() {
		status = getArguments().getString("status");
		if (StringUtils.isEmpty(status)) {
			throw new RuntimeException("you must put a \"status\" in bundle");
		}
		Bean bean = new Bean();
		bean.setStatus(status);
		mPresenter = new IBaseListPresenterImpl(this, true, bean, "/user/bidCredit/listAll");
	}

	@Override
	public ArrayList parseList(String response) {
		ArrayList<MyInvestEntity> list = new Gson().fromJson(response, new TypeToken<ArrayList<MyInvestEntity>>() {
		}.getType());
		return list;
	}

	@Override
	protected boolean isLoadDataAuto() {
		return StringUtils.equals("3", status);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs only for non-auto statuses. For example, a page with status "1" turns visible while
		// hasLoadOnce is false, so refreshData runs once and the flag blocks any second load.
		if (!isLoadDataAuto() && isVisibleToUser && !hasLoadOnce) {
			refreshData();
			hasLoadOnce = true;
		}
	}

}
