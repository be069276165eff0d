/*
 * Shows one page-by-page list of the user's investment records, filtered by a status string. The
 * status is kept in both a field and the fragment arguments, and onCreate reads it back from the
 * arguments. initView binds the list and its adapter, and loadData starts a refresh through the
 * base class. requestList asks UserApi for one page of the given size and status. It then hands
 * the parsed entities, or a failure flag, to requestListFinish.
 */
package com.quavito.onepurse.activity.user.myinvest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.InvestmentRecordAdapter;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * The lint suppression is needed because the fragment has a non-default constructor; status is
 * also kept in the arguments, so a fragment the system recreates reads it back in onCreate.
 */
@SuppressLint("ValidFragment")
public class ScatteredInvestmentRecordFragment extends BaseListFragment {

	private String status;

	/**
	 * Used when the system recreates the fragment, so status then comes only from the arguments
	 * restored before onCreate.
	 */
	public ScatteredInvestmentRecordFragment() {
	}

	public ScatteredInvestmentRecordFragment(String status) {
		super();
		this.status = status;
		Bundle args = new Bundle();
		args.putString("status", status);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the field from the arguments, so a recreated instance filters by the same
		// status the original constructor was given.
		status = getArguments().getString("status");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_myinvest_record;
	}

	@Override
	protected void initView(View mRootView) {
		super.initView(mRootView);
		mListView = (ListView) mRootView.findViewById(R.id.listView);
		mListAdapter = new InvestmentRecordAdapter(
				(BaseActivity) mContext);
		mListView.setAdapter(mListAdapter);
	}

	@Override
	protected void loadData() {
		super.loadData();
		refreshData();
	}

	@Override
	protected void requestList(int pageNo) {
		UserApi.getInvestList(pageNo, this.getPageSize(), status,
				new BaseResponseHandler() {
					@Override
					public void onRequestSuccess(BaseResponse response) {
						super.onRequestSuccess(response);

						// The response data is parsed as a JSON array of MyInvestEntity into a raw
						// ArrayList, which matches requestListFinish's parameter.
						ArrayList investDatas = new Gson().fromJson(
								response.getData(),
								new TypeToken<ArrayList<MyInvestEntity>>() {
								}.getType());
						requestListFinish(true, investDatas);
					}

					@Override
					public void onRequestFailure(BaseResponse response) {
						super.onRequestFailure(response);
						// On failure the base list gets false and no items, so the rows already
						// shown are left to the base class.
						requestListFinish(false, null);
					}
				});
	}

	@Override
	protected void setListener() {
		super.setListener();
		// The scroll listener from the base class is attached here, after initView has assigned
		// mListView.
		mListView.setOnScrollListener(mScrollListener);
	}
}
