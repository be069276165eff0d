/*
 * Full-screen pager of zoomable images whose list and starting index come from the intent extras
 * "image_list" and "current_img_position". Each page inflates a PhotoView and loads its image URL,
 * while a page-change listener keeps a one-based "current/total" counter in numTV. The back key
 * and the back button both finish the activity through the same click handler.
 */
package com.quavito.onepurse.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.photo.HackyViewPager;
import com.quavito.onepurse.common.photo.PhotoView;
import com.quavito.onepurse.entity.InvestProjectFileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器，支持缩放，查看大图
 *
 */
public class PictureVewerActivity extends BaseActivity{
	
	private HackyViewPager viewPager;
	private Button exitBT;
	TextView numTV;
	/**
	 * Zero-based index of the first page shown; 0 when the extra is missing.
	 */
	private int currentPosition = 0;
	ArrayList<InvestProjectFileEntity.ImageUrl> imgs = new ArrayList<InvestProjectFileEntity.ImageUrl>();
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_picture;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		currentPosition = getIntent().getIntExtra("current_img_position", 0);
		imgs = (ArrayList<InvestProjectFileEntity.ImageUrl>) getIntent().getSerializableExtra("image_list");
		
		numTV = (TextView) findViewById(R.id.numTV);
		exitBT = (Button) findViewById(R.id.picBackTV);
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		// Counter is one-based, e.g. starting index 2 with five images reads "3/5".
		numTV.setText((currentPosition+1)+"/"+imgs.size());
		viewPager.setAdapter(new PhotoPagerAdapter(imgs));
		viewPager.setCurrentItem(currentPosition);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		
		exitBT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				numTV.setText((arg0+1)+"/"+imgs.size());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Routes the system back key through the button's listener so both exit the same way.
		exitBT.callOnClick();
	}
	
	class PhotoPagerAdapter extends PagerAdapter{
		
		
		/**
		 * Replaced by the list passed to the constructor, the same list whose size numTV shows.
		 */
		private List<InvestProjectFileEntity.ImageUrl> dataList = new ArrayList<InvestProjectFileEntity.ImageUrl>();
		
		public PhotoPagerAdapter(List datas){
			dataList = datas;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}
		
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View v = getLayoutInflater().inflate(R.layout.pager_photoview, null);
			final PhotoView photoView = (PhotoView) v.findViewById(R.id.photoView);
			// Loads the page's URL with 1080 by 1080 passed as the target size.
			photoView.setImageUri(dataList.get(position).getUrl(), 1080, 1080);
			container.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The page view itself is the key returned to the pager, which is why isViewFromObject
			// compares by identity and destroyItem casts it back to a View.
			return v;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
			// called.
			return POSITION_NONE;
		}
	}

	
	
}
