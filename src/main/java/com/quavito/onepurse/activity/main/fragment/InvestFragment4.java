/*
 * Builds a two-tab investment home screen: a ViewPager holding two child fragments, with a
 * MagicIndicator tab bar on top whose titles come from CHANNELS. initView finds the views, creates
 * the pager adapter, fills the pager and binds the tab bar to it, then shows the activity button.
 * That order matters because setViewpagerAdapter adds fragments to mAdapter, so mAdapter must
 * exist first. The message icon, wired in setListener, opens the message center, and the activity
 * button opens customer service.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.base.BasePagerAdapter;
import com.quavito.onepurse.common.view.VDHLayout;
import com.quavito.onepurse.common.view.magicindicator.MagicIndicator;
import com.quavito.onepurse.common.view.magicindicator.ViewPagerHelper;
import com.quavito.onepurse.common.view.magicindicator.buildins.UIUtil;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.quavito.onepurse.entity.SimpleBackPage;

import java.util.Arrays;
import java.util.List;

public class InvestFragment4 extends BaseFragment {

	private MagicIndicator magic_indicator;
	/**
	 * These entries give the tab titles through mDataList. They are separate from the titles
	 * passed to addFragment, so tab i must describe page i in pager order.
	 */
	private static final String[] CHANNELS = new String[]{"助农理财", "转让项目"};
	private VDHLayout activeVDHL;
	/**
	 * Arrays.asList gives a fixed-size list backed by CHANNELS, so getCount reports 2 tabs.
	 */
	List<String> mDataList = Arrays.asList(CHANNELS);
	private BasePagerAdapter mAdapter;
	ViewPager viewPager;
	private ImageView mianMessageIV;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_invest_home_v4;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
		activeVDHL = (VDHLayout) view.findViewById(R.id.vdh);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		mianMessageIV = (ImageView) findViewById(R.id.iv_main_message);

		// The pager keeps up to 4 pages alive on each side of the current one. With only two
		// pages, both fragments stay alive while switching tabs.
		viewPager.setOffscreenPageLimit(4);
		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than the activity's.
		mAdapter = new BasePagerAdapter(getChildFragmentManager());
		setViewpagerAdapter();
		showActiveButton();
	}

	@Override
	protected void setListener() {
		super.setListener();
		mianMessageIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIHelper.showSimpleBack(mContext, SimpleBackPage.MESSAGE_CENTER);
			}
		});
	}

	private void setViewpagerAdapter(){
		// The order of addFragment calls fixes the page indices, 0 and then 1. A tab click calls
		// setCurrentItem(index), so this order must match CHANNELS.
		mAdapter.addFragment(new HnListFragmentV2(), "助农理財");
		mAdapter.addFragment(new InvestCreditBidFragmentV2(), "转让项目");
		viewPager.setAdapter(mAdapter);


		CommonNavigator mCommonNavigator = new CommonNavigator(mContext);
		mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// A null list yields zero tabs instead of failing.
				return mDataList == null ? 0 : mDataList.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				// A new title view is built for each index. Its click listener captures that
				// index, so tapping tab 1 selects page 1.
				SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
				simplePagerTitleView.setText(mDataList.get(index));
				simplePagerTitleView.setTextSize(16);
				simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
				simplePagerTitleView.setSelectedColor(Color.parseColor("#FF5255"));
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setColors(Color.parseColor("#FF5255"));
				// The 2dp line height is converted to pixels for the current screen density.
				indicator.setLineHeight(UIUtil.dip2px(mContext, 2));
				indicator.setMode(1);
				return indicator;
			}
		});
		magic_indicator.setNavigator(mCommonNavigator);
		// Connects the indicator to the pager so the selected tab follows page changes made by
		// swiping.
		ViewPagerHelper.bind(magic_indicator, viewPager);
	}


	/**
	 * 活动
	 */
	public void showActiveButton(){
		// Called once from initView. It makes the layout visible and routes taps to the customer
		// service screen.
		activeVDHL.setVisibility(View.VISIBLE);
		activeVDHL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.gotoCustomerService(getActivity());
			}
		});
	}

}
