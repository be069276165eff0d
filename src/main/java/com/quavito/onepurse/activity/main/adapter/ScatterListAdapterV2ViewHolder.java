/*
 * Caches the child views of one scatter list row so ScatterListAdapterV2 can fill them without
 * repeated lookups. The adapter stores the holder as the row's tag and fetches it again whenever
 * the row is recycled.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.common.view.CycleView;

class ScatterListAdapterV2ViewHolder {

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
	 * 可投金额
	 */
	TextView                            bidAvailableMoneyTV;
	/**
	 * 投标进度
	 */
	CycleView investPercentView;

	/**
	 * 优惠券标签
	 */
	TextView couponTagTV;
	/**
	 * 转让标签
	 */
	TextView transferTagTV;

	/**
	 * 收益金额
	 */
	TextView profitAmountTV;
	/**
	 * 标签
	 */
	TextView profitTagTV;

	/**
	 * 借款标状态
	 */
	ImageView bidStateIV;

	/**
	 * 还款方式
	 */
	TextView repaymentWayTV;


	/**
	 * Each lookup assumes the inflated layout has a view with that id. findViewById returns null
	 * for an absent id, leaving the field null, and a view of another type makes the cast throw
	 * ClassCastException.
	 */
	public ScatterListAdapterV2ViewHolder(View view) {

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

		bidStateIV = (ImageView) view
				.findViewById(R.id.IV_bid_state);

		transferTagTV = (TextView) view.findViewById(R.id.TV_transfer_tag);

		profitAmountTV = (TextView) view.findViewById(R.id.TV_profit_amount);

		profitTagTV = (TextView) view.findViewById(R.id.TV_profit_tag);

		couponTagTV = (TextView) view.findViewById(R.id.TV_coupon_tag);

		repaymentWayTV = (TextView) view.findViewById(R.id.TV_repayment_way);
	}
}
