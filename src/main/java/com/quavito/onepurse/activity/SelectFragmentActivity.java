/*
 * Shows one of several fragments, supplied by a subclass, inside a single container, and lets the
 * user switch between them from a popup list opened by tapping the title bar. initViews reads the
 * fragments and their titles, rejects empty lists and builds the popup with its adapter. It then
 * shows the first fragment and title. Tapping the title bar flips the arrow and opens the popup.
 * Picking a row swaps the fragment and moves the highlight, and any dismissal flips the arrow
 * back. The titles, fragments, current title and current fragment fields are shared by these steps
 * and are matched by list index.
 */
package com.quavito.onepurse.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.StringUtils;

import java.util.ArrayList;

public abstract class SelectFragmentActivity extends BaseActivity {

	/**
	 * The titles and fragments lists are paired by index, so row i of the popup shows fragment i.
	 * Both lists must be non-empty or initViews throws.
	 */
	protected abstract ArrayList<String> getTitles();
	protected abstract ArrayList<Fragment> getFragments();
	
	private ImageView arrowIV;
	private ImageView backIV;
	TextView titleTV;
	private RelativeLayout titleRL;
	private ListView listView;
	
	/**
	 * Must run after titles is assigned, because the adapter is given that list here.
	 */
	private void initPopWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_common_listview, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		popupWindow = UIHelper.createPopwindow(this, layout);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every dismissal, whether from picking a row or any other close, so the
				// arrow always returns to its closed angle.
				UIHelper.backgroundAlpha(SelectFragmentActivity.this, 1);
				setupArrowIV(false);
			}
		});
		adapter = new SelectTitleListAdapter();
		adapter.setData(titles);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 点击左上角的title时旋转标题下拉箭头
	 * true: open 展开   false: close 收起
	 * @param open
	 */
	final void setupArrowIV(boolean open) {
		if(open) {
			// Rotates about the image centre, and fillAfter keeps the arrow at 180 degrees once
			// the animation ends.
			RotateAnimation anim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(225);
			anim.setFillAfter(true);
			arrowIV.startAnimation(anim);
		} else {
			RotateAnimation anim = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(200);
			anim.setFillAfter(true);
			arrowIV.startAnimation(anim);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_fragment;
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleRL = (RelativeLayout) findViewById(R.id.titleRL);
		arrowIV = (ImageView) findViewById(R.id.arrowIV);
		backIV = (ImageView) findViewById(R.id.backIV);
		
		// Both lists are fetched and checked before initPopWindow, which needs titles for the
		// adapter.
		fragments = getFragments();
		if(fragments == null || fragments.size() == 0)
			throw new RuntimeException("fragments is null or fragments.size() is 0");
		titles = getTitles();
		if(titles == null || titles.size() == 0)
			throw new RuntimeException("titles is null or titles.size() is 0");
		initPopWindow();
		currentFragment = UIHelper.addFragment(getSupportFragmentManager(), fragments.get(0), R.id.container);
		currentTitle = titles.get(0);
		titleTV.setText(currentTitle);
		// This only works after initPopWindow has created the adapter. Index 0 matches the
		// fragment and title shown above.
		adapter.setSelectIndex(0);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		titleRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setupArrowIV(true);
				UIHelper.showPopwindow(mHandler, SelectFragmentActivity.this, popupWindow, titleTV);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The check compares title text, not index. With titles A, B, A, showing index 0
				// and picking index 2 changes nothing, so fragment 2 is never reached from index
				// 0.
				if(!StringUtils.equals(currentTitle, titles.get(position))) {
					currentTitle = titles.get(position);
					titleTV.setText(currentTitle);
					// showFragment returns the fragment that becomes current, and that result is
					// kept for the next switch.
					currentFragment = UIHelper.showFragment(getSupportFragmentManager(), currentFragment, fragments.get(position), R.id.container);
					adapter.setSelectIndex(position);
				}
				// Dismisses even when the same row is picked, which also resets the arrow through
				// the dismiss listener.
				popupWindow.dismiss();
			}
		});
		backIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	PopupWindow popupWindow;
	
	ArrayList<String> titles;
	ArrayList<Fragment> fragments;
	SelectTitleListAdapter adapter; 
	String currentTitle;
	Fragment currentFragment;
}
