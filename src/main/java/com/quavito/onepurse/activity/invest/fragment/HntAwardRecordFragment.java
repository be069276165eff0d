/*
 * Shows a list of award records passed in at creation, or a default layout when there are none;
 * refreshData lets the host replace the records later.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.HntAwardRecordAdapter;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.view.MyListView;
import com.quavito.onepurse.entity.InvestJoinRecordEntity;

import java.util.ArrayList;

public class HntAwardRecordFragment extends BaseFragment {
	private ArrayList<InvestJoinRecordEntity> list;
	private ListView listView;
	private LinearLayout default_ll;
	private HntAwardRecordAdapter mAdapter;

	/**
	 * The list travels as a Serializable in the arguments, so it is read back when the fragment
	 * needs its layout.
	 */
	public static HntAwardRecordFragment newInstance(ArrayList<InvestJoinRecordEntity> list) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", list);
		HntAwardRecordFragment projectIntroduceFragment = new HntAwardRecordFragment();
		projectIntroduceFragment.setArguments(bundle);
		return projectIntroduceFragment;
	}
	@Override
	protected int getLayoutId() {
		Bundle argument = getArguments();
		if(argument != null){
			list = (ArrayList<InvestJoinRecordEntity>) argument.getSerializable("list");
		}
		return R.layout.fragment_hnt_award_record;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		default_ll = (LinearLayout)view.findViewById(R.id.ll_default);
		listView = (MyListView)view.findViewById(R.id.lv_data);
		// The adapter is attached only when there is data to show.
		mAdapter = new HntAwardRecordAdapter();
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		if (list!=null&&list.size()!=0) {			
			default_ll.setVisibility(View.GONE);
			mAdapter.setData(list);
			listView.setAdapter(mAdapter);
		} else {
			// With no records the list is hidden and ll_default stays visible.
			listView.setVisibility(View.GONE);
		}		
	}

	public void refreshData(ArrayList<InvestJoinRecordEntity> list) {
		if (list!=null&&list.size()!=0) {
			listView.setVisibility(View.VISIBLE);
			default_ll.setVisibility(View.GONE);
			
			// Old rows are cleared before the new list is set.
			mAdapter.clear();
			mAdapter.setData(list);
			listView.setAdapter(mAdapter);
		} else {
			// The empty branch hides the list but leaves ll_default as it was.
			listView.setVisibility(View.GONE);
		}
	}
}
