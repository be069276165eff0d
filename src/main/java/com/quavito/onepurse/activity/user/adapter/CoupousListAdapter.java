/*
 * Binds coupon rows for a list whose status is fixed per adapter by the constructor's type. The
 * values 0, 1 and -1 each pick a different background and date icon, and any other value keeps the
 * layout's own images. getRealView inflates item_coupons_list for new rows and caches their views
 * in a ViewHolder stored as the view's tag. It then fills the amount, id, usage ratio, activity
 * type and expiry from a CouponEntity.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CouponEntity;

public class CoupousListAdapter extends BaseListAdapter {

	private int type;

	public CoupousListAdapter(int type) {
		this.type = type;
	}

	@Override
	protected View getRealView(int position, View mView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view without a tag is treated like a new one, so the cast below only ever
		// sees a ViewHolder.
		if (mView == null || mView.getTag() == null) {
			mView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_coupons_list, null);
			holder = new ViewHolder(mView);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}
		if (dataList != null && dataList.size() > 0) {
			CouponEntity couponEntity = (CouponEntity) dataList.get(position);
			// Only the integer part of the cash string is shown, so 50.00 becomes 50, followed by
			// the 元 unit; setSpannableCustom gets 26 for the number and 12 for the unit.
			holder.money.setText(StringUtils.setSpannableCustom(couponEntity.getCouponCash().split("\\.")[0], "元",
					26, 12));
			holder.idnumber.setText("ID：" + couponEntity.getCouponId());
			holder.title1.setText("限定使用比例：" + couponEntity.getUtilityPercent());
			holder.title2.setText(couponEntity.getActivityType());
			holder.time.setText(couponEntity.getExpireTime());
			if (type == 0) {
				holder.ll.setBackgroundResource(R.mipmap.ic_mc_discount_bg_wsy);
				holder.ico_time.setImageResource(R.mipmap.ic_mc_discount_date_wsy);
			} else if (type == 1) {
				holder.ll.setBackgroundResource(R.mipmap.ic_mc_discount_bg_ysy_);
				holder.ico_time.setImageResource(R.mipmap.ic_mc_discount_date_ysy);
			} else if (type == -1) {
				holder.ll.setBackgroundResource(R.mipmap.ic_mc_discount_bg_ygq);
				holder.ico_time.setImageResource(R.mipmap.ic_mc_discount_date_ygq);
			}
		}

		return mView;

	}

	/**
	 * Holds the row's child views so a reused row skips repeated findViewById lookups.
	 */
	public class ViewHolder {

		TextView money;
		TextView idnumber;
		TextView title1;
		TextView title2;
		TextView time;
		LinearLayout ll;
		ImageView ico_time;

		public ViewHolder(View view) {
			money = (TextView) view.findViewById(R.id.item_money);
			idnumber = (TextView) view.findViewById(R.id.item_number);
			title1 = (TextView) view.findViewById(R.id.item_title1);
			title2 = (TextView) view.findViewById(R.id.item_title2);
			time = (TextView) view.findViewById(R.id.item_time);
			ll = (LinearLayout) view.findViewById(R.id.item_bg);
			ico_time = (ImageView) view.findViewById(R.id.item_date);
		}

	}

}
