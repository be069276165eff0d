/*
 * Caches the views of one investment row for MyInvestListAdapter, looked up once when the row is
 * inflated. They include three alternative title layouts with their name views, the amount, time
 * and status badge, the can-transfer and credit tag views, and the clickable row layout.
 */
package com.quavito.onepurse.v2.module.user.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;

class MyInvestViewHolder {

	final MyInvestListAdapter adapter;

	TextView hntNameTV;
	TextView typeNameTV;// 散标区项目名称
	TextView bidPercentTV;
	TextView investAmountTV;
	TextView investTimeTV;
	LinearLayout itemRowLL;
	TextView canTransferTV;

	TextView transferTagTV;
	TextView cxtNameTV;// 出行通
	LinearLayout hntTitleLL;
	/**
	 * Only one of hntTitleLL, bidTitleLL and cxtTitleLL is shown at a time; the adapter switches
	 * between them by entity type.
	 */
	LinearLayout bidTitleLL;// 散标区的title包含项目名称
	LinearLayout cxtTitleLL;// 只有名字的title

	public MyInvestViewHolder(MyInvestListAdapter adapter, View view) {
		this.adapter = adapter;
		hntNameTV = (TextView) view.findViewById(R.id.tv_v2_hnt_name);
		typeNameTV = (TextView) view.findViewById(R.id.invest_type);
		bidPercentTV = (TextView) view.findViewById(R.id.bid_percent);
		investAmountTV = (TextView) view.findViewById(R.id.invest_amount);
		investTimeTV = (TextView) view.findViewById(R.id.invest_time);

		// 点击进入投资详情
		itemRowLL = (LinearLayout) view.findViewById(R.id.v2_item_layout);
		canTransferTV = (TextView) view.findViewById(R.id.can_transfer);
		transferTagTV = (TextView) view.findViewById(R.id.bid_tag);
		cxtNameTV = (TextView) view.findViewById(R.id.tv_v2_cxt_name);
		hntTitleLL = (LinearLayout) view.findViewById(R.id.ll_v2_hnt_title);
		bidTitleLL = (LinearLayout) view.findViewById(R.id.ll_v2_bid_title);
		cxtTitleLL = (LinearLayout) view.findViewById(R.id.ll_v2_cxt_title);

	}

}
