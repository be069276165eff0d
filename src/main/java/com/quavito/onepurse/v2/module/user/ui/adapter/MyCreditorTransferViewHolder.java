/*
 * Holds the views of one creditor-transfer row, looked up once when the row is inflated, so
 * MyCreditorTransferAdapter can rebind them without calling findViewById again.
 */
package com.quavito.onepurse.v2.module.user.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;

class MyCreditorTransferViewHolder {

	final MyCreditorTransferAdapter adapter;

	TextView typeNameTV;
	TextView bidPercentTV;
	TextView investAmountTV;
	TextView investTimeTV;
	LinearLayout itemRowLL;
	TextView dateTV;

	public MyCreditorTransferViewHolder(MyCreditorTransferAdapter adapter, View view) {
		this.adapter = adapter;
		typeNameTV = (TextView) view.findViewById(R.id.invest_type);
		bidPercentTV = (TextView) view.findViewById(R.id.bid_percent);
		investAmountTV = (TextView) view.findViewById(R.id.invest_amount);
		investTimeTV = (TextView) view.findViewById(R.id.invest_time);
		// The invest_date view holds the caption for the date shown in invest_time.
		dateTV = (TextView) view.findViewById(R.id.invest_date);

		// 点击进入详情
		itemRowLL = (LinearLayout) view.findViewById(R.id.v2_item_layout);

	}

}
