/*
 * Shows village banks in a paged grid, eight per page. loadGridData first pushes any cached first
 * page from ACache into the grid, then calls refreshData so the network is always asked as well.
 * requestList fetches one page through InvestApi, parses the JSON array with Gson and hands the
 * list to requestListFinish. A successful page 1 with a parsed list overwrites the cache. Tapping
 * a cell opens the village bank detail page with that bank's id and name.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.main.adapter.VillageBankAdapter;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.base.BaseGridFragment;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.widget.HeaderFooterGridView;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.entity.VillageBankEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.util.ArrayList;

public class VillageBankFragment extends BaseGridFragment {

	VillageBankAdapter mAdapter;
	/**
	 * ACache key shared by loadCache, which reads it, and the page-1 success path, which writes
	 * it.
	 */
	String cacheName = "invest_village_list";

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_invest_grid_view;
	}

	@Override
	protected void initView(View view) {
		super.initView(rootView);
		setPageSize(8);
		mGridView = (HeaderFooterGridView) view.findViewById(R.id.mGridview);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mAdapter is assigned later in initView, but taps can only arrive after initView
				// returns, so the adapter exists by then.
				VillageBankEntity entity = (VillageBankEntity) mAdapter.getItem(position);
				if (entity != null) {
					// 进入村镇银行详情
					Bundle b = new Bundle();
					// The detail page receives the bank id and name under the keys hamletId and
					// hamletTitle.
					b.putString("hamletId", entity.getHAMLET_ID());
					b.putString("hamletTitle",entity.getHAMLET_NAME());
					UIHelper.showSimpleBack2Bundle(mContext, SimpleBackPage.VILLAGE_BANK, b);
				}
			}
		});

		mAdapter = new VillageBankAdapter();
		setPageSize(8);
	}

	private void loadCache() {
		String cache = AppContext.getACache().getAsString(cacheName);
		// A missing or empty cache string skips parsing. An empty parsed list is also not pushed,
		// so no blank result is shown before the network answers.
		if (StringUtils.isNotEmpty(cache)){
			ArrayList<VillageBankEntity> list = new Gson().fromJson(cache,
					new TypeToken<ArrayList<VillageBankEntity>>(){}.getType());
			if (list != null && list.size()> 0){
				requestListFinish(true,list);
			}
		}
	}

	@Override
	protected void loadGridData() {
		// The cache is loaded first, so stored items are on screen while the refresh request is in
		// flight.
		loadCache();
		refreshData();
	}

	@Override
	public Base2Adapter getAdapter() {
		return mAdapter;
	}


	@Override
	protected int setNoMoreMsg() {
		return R.string.invest_home_village_bank_load_more;
	}

	@Override
	public void requestList(final int page, int pageSize) {
		InvestApi.getHamletBankList(page, pageSize, new BaseResponseHandler(){
			@Override
			public void onRequestSuccess(BaseResponse response) {
				super.onRequestSuccess(response);

				// The TypeToken keeps the generic element type, so Gson builds VillageBankEntity
				// objects instead of maps.
				ArrayList<VillageBankEntity> list = new Gson().fromJson(response.getData(),
						new TypeToken<ArrayList<VillageBankEntity>>(){}.getType());
				requestListFinish(true,list);
				// Only page 1 is cached, and only when parsing gave a non-null list. Later pages
				// never touch the cache, so it always holds a first page.
				if (list != null && 1 == page){
					AppContext.getACache().put(cacheName,response.getData());
				}
			}

			@Override
			public void onRequestFailure(BaseResponse response) {
				super.onRequestFailure(response);
				// On failure the base class is told the request failed, and no list is passed.
				requestListFinish(false,null);
			}
		});
	}
}
