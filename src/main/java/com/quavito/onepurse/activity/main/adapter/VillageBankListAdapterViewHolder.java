/*
 * Caches the views of one list_item_village_bank_new row for VillageBankListAdapter. The adapter
 * stores the holder as the row tag and reads the package-private fields when binding.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;
import com.quavito.onepurse.common.view.CycleView;

class VillageBankListAdapterViewHolder {

	/**
	 * 年化收益
	 */
	TextView                            activityEarningsPercentTV;
	/**
	 * 期限
	 */
	TextView                            activityDurationTV;
	/**
	 * 活动标题
	 */
	TextView                            activityTitleTV;
	/**
	 * 借款标状态：抢标中、还款中
	 */
	TextView bidStateTV;



	/**
	 * 可投金额
	 */
	TextView bidAvailableMoneyTV;
	/**
	 * 发布的村镇
	 */
	TextView villagePublishTV;
	/**
	 * 投标进度
	 */
	CycleView investPercentView;


	/**
	 * 村镇银行图标
	 */
    SimpleDraweeView villageLogoIV;


	private ImageView bidStateIV;

	/**
	 * 优惠券标签
	 */
	private TextView        couponTagTV;
	private TextView repaymentWayTV;

	/**
	 * findViewById returns null for an id absent from the layout, leaving that field null, and a
	 * view of another type makes its cast throw ClassCastException.
	 */
	public VillageBankListAdapterViewHolder(View view) {

		activityEarningsPercentTV = (TextView) view
				.findViewById(R.id.TV_activity_earnings_percent);
		activityDurationTV = (TextView) view
				.findViewById(R.id.TV_activity_duration);
		activityTitleTV = (TextView) view
				.findViewById(R.id.TV_activity_title);
		bidAvailableMoneyTV = (TextView) view
				.findViewById(R.id.TV_bid_available_money);
		investPercentView = (CycleView) view
				.findViewById(R.id.TV_invest_percent);



		villageLogoIV= (SimpleDraweeView) view.findViewById(R.id.sdv_village_logo);

		bidStateIV = (ImageView) view
				.findViewById(R.id.IV_bid_state);

		couponTagTV = (TextView) view.findViewById(R.id.TV_coupon_tag);

		villagePublishTV= (TextView) view.findViewById(R.id.TV_village_publish);
		bidStateTV= (TextView) view.findViewById(R.id.TV_bid_state);
	}
}
