/*
 * Shows the user's experience records as a list. initPresenter builds a list presenter for
 * "/user/learnInAndOut" with an empty Bean, and initView binds an ExpRecordListAdapter to the
 * common ListView. parseList turns each response into ExperienceSumEntity rows for the base list
 * fragment.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.ExpRecordListAdapter;
import com.quavito.onepurse.entity.ExperienceSumEntity;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.v2.base.list.BaseMvpListFragment;
import com.quavito.onepurse.v2.base.list.IBaseListPresenter;
import com.quavito.onepurse.v2.base.list.IBaseListPresenterImpl;

import java.util.ArrayList;

/**
 * 经验记录界面
 */
public class ExpRecordFragmentV2 extends BaseMvpListFragment<IBaseListPresenter> {

	@Override
	protected void initPresenter() {
		Bean bean = new Bean();
		mPresenter = new IBaseListPresenterImpl(this, true, bean, "/user/learnInAndOut");
	}

	@Override
	protected void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.common_lv);
		mListAdapter = new ExpRecordListAdapter();
		mListView.setAdapter(mListAdapter);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.v2_base_listview_common;
	}

	@Override
	public ArrayList parseList(String response) {
		// The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
		// ExperienceSumEntity objects rather than generic maps; malformed JSON makes Gson throw
		// JsonSyntaxException.
		ArrayList<ExperienceSumEntity> list = new Gson().fromJson(response, new TypeToken<ArrayList<ExperienceSumEntity>>() {
		}.getType());
		return list;
	}

}
