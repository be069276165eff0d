/*
 * Shows the plan product list with a cached first page: the first time the fragment becomes
 * visible it shows the last saved page-1 JSON, then asks the base class to refresh from
 * InvestApi.getHnList, and each fresh page 1 overwrites the cache. Tapping an item opens that
 * product's detail screen by product id.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.invest.adapter.HnListAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.HnProjectDetailEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.util.ArrayList;

/**
 * 一个计划标列表
 */
public class HnListFragment extends BaseListFragment {

	/**
	 * Cache key under which the raw page-1 response data is stored in the app's ACache.
	 */
	String cacheName="invest_hnt_list";
	private boolean hasLoadOnce=false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_hn_plan_list;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		setPageSize(6);
		
		mListView = (ListView) findViewById(R.id.lv_data);
		((ListView)mListView).setDividerHeight(0);// 去除listview分隔线
		
		mListAdapter = new HnListAdapter();
		mListView.setAdapter(mListAdapter);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loading waits until the fragment is first shown to the user, and hasLoadOnce keeps later
		// visibility changes from loading again.
		if (isVisibleToUser&&!hasLoadOnce) {
			loadCache();
			refreshData();
			hasLoadOnce=true;
		}
	}
	private void loadCache() {
		String cacheData = AppContext.getACache().getAsString(cacheName);
		if (StringUtils.isNotEmpty(cacheData)) {
			Gson gson = new Gson();
			ArrayList<HnProjectDetailEntity> list = gson.fromJson(
					cacheData,
					new TypeToken<ArrayList<HnProjectDetailEntity>>() {
					}.getType());
			// A cached empty list is not passed on, leaving the view to the network reply.
			if(list!=null&&list.size()>0)
			requestListFinish(true, list);
		}
	}

	@Override
	protected void requestList(final int page) {
		InvestApi.getHnList(page, getPageSize(), new BaseResponseHandler() {
			@Override
			public void onRequestSuccess(BaseResponse bean) {
				super.onRequestSuccess(bean);
				Gson gson = new Gson();
				ArrayList<HnProjectDetailEntity> list = gson.fromJson(
						bean.getData(),
						new TypeToken<ArrayList<HnProjectDetailEntity>>() {
						}.getType());
				requestListFinish(true, list);
				// Only page 1 is cached and only when it parsed to a list, so the cache holds just
				// the first screen; later pages are never stored.
				if (list!=null&&1==page) {
					AppContext.getACache().put(cacheName,bean.getData());
				}
			}
			@Override
			public void onRequestFailure(BaseResponse bean) {
				super.onRequestFailure(bean);
				requestListFinish(false, null);
			}
		});
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mListView.setOnScrollListener(mScrollListener);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object item = mListAdapter.getItem(position);
				// The instanceof check skips positions whose adapter item is not a product entity.
				if (item != null && item instanceof HnProjectDetailEntity) {
					HnProjectDetailEntity detail = (HnProjectDetailEntity) item;
					UIHelper.showHntDetail(mContext, detail.getProductId());
				}
			}
		});
	}

}
