package com.quavito.onepurse.activity.discovered;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseViewPageAdapter;
import com.quavito.onepurse.cache.AppPreferences;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * Onboarding pager: one page per background image, each with a matching message image; the last
 * page offers entry to the main screen or to login.
 */
public class GuideActivity extends BaseActivity {
	
	private ViewPager guideVP;
	private CircleIndicator indicator;
	TextView loginTV;
	
	BaseViewPageAdapter pageAdapter;
	private ArrayList<View> pageList;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		pageAdapter = new BaseViewPageAdapter();
		pageList = new ArrayList<>();
		guideVP = (ViewPager) findViewById(R.id.guideVP);
		indicator = (CircleIndicator) findViewById(R.id.indicator);
		loginTV = (TextView) findViewById(R.id.loginTV);
		// Starts hidden; the page listener shows it only while the last page is selected.
		loginTV.setVisibility(View.GONE);
		guideVP.setAdapter(pageAdapter);
	}

	@Override
	protected void loadData() {
		// first 
		ArrayList<Integer>  bJImageResIds = new ArrayList<Integer>();
		// Background and message lists are read by the same index, so they must stay the same
		// length and order.
		bJImageResIds.add(R.drawable.guide01);
		bJImageResIds.add(R.drawable.guide02);
		bJImageResIds.add(R.drawable.guide03);
		bJImageResIds.add(R.drawable.guide04);
		// second 
		ArrayList<Integer> bJMsImageResIds = new ArrayList<Integer>();
		bJMsImageResIds.add(R.drawable.guide_m01);
		bJMsImageResIds.add(R.drawable.guide_m02);
		bJMsImageResIds.add(R.drawable.guide_m03);
		bJMsImageResIds.add(R.drawable.guide_m04);
		initGuidePager(bJImageResIds,bJMsImageResIds);
	}
	
	/**
	 * Pages are built before setData, so the adapter and indicator see the full list at once. An
	 * empty list gives no pages and no enter button.
	 */
	private void initGuidePager(ArrayList<Integer>  bJImageResIds , ArrayList<Integer> bJMsImageResIds) {
		for (int i = 0; i < bJImageResIds.size(); i++) {
			View pageView = getLayoutInflater().inflate(R.layout.layout_guide_image, null);
			ImageView bgIV = (ImageView) pageView.findViewById(R.id.bgIV);
			ImageView msgIV = (ImageView) pageView.findViewById(R.id.msgIV);
			View enterView = pageView.findViewById(R.id.enterV);
			bgIV.setImageResource(bJImageResIds.get(i));
			msgIV.setImageResource(bJMsImageResIds.get(i));
			// Only the last page shows the enter button; earlier pages keep it INVISIBLE so the
			// layout does not shift between pages.
			if(i < bJImageResIds.size() -1)
				enterView.setVisibility(View.INVISIBLE);
			else {
				enterView.setVisibility(View.VISIBLE);
				enterView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GuideActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
						// The flag is saved after finish(); all three calls run in this click, so
						// the flag is still written.
						saveGuideFlag();
					}
				});
			}
			
			pageList.add(pageView);
		}

		guideVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * This method will be invoked when the current page is scrolled,
			 * either as part of a programmatically initiated smooth scroll or a
			 * user initiated touch scroll.
			 *
			 * @param position             Position index of the first page currently being displayed.
			 *                             Page position+1 will be visible if positionOffset is nonzero.
			 * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
			 * @param positionOffsetPixels Value in pixels indicating the offset from position.
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			/**
			 * This method will be invoked when a new page becomes selected.
			 * Animation is not necessarily complete.
			 *
			 * @param position Position index of the new selected page.
			 */
			@Override
			public void onPageSelected(int position) {
				// onPageSelected is not called for the initial page 0, so with a single page the
				// login text stays hidden.
				if(position == pageAdapter.getCount() -1) {
					loginTV.setVisibility(View.VISIBLE);
				}else
					loginTV.setVisibility(View.GONE);
			}

			/**
			 * Called when the scroll state changes. Useful for discovering when the user
			 * begins dragging, when the pager is automatically settling to the current page,
			 * or when it is fully stopped/idle.
			 *
			 * @param state The new scroll state.
			 * @see ViewPager#SCROLL_STATE_IDLE
			 * @see ViewPager#SCROLL_STATE_DRAGGING
			 * @see ViewPager#SCROLL_STATE_SETTLING
			 */
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		pageAdapter.setData(pageList);
		// Bound after the adapter has its data so the indicator draws one dot per page.
		indicator.setViewPager(guideVP);
	}

	@Override
	protected void setListener() {
		super.setListener();
		loginTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved before leaving, so later launches skip the guide whichever exit the user
				// takes.
				saveGuideFlag();
				Bundle b = new Bundle();
				// Tells the login screen it was opened from the guide.
				b.putBoolean("isGuide",true);
				UIHelper.showLoginActivity(mContext,b);
				finishActivity();
			}
		});
	}
	
	/**
	 * 保存引导页标志
	 */
	final void saveGuideFlag() {
		AppPreferences.putBoolean("guide_flag", true);
	}

}
