/*
 * Holds the views of one creditor transfer row for MyCreditorTransferAdapter, found once when the
 * row is inflated. The status image is made visible here and is not changed again by the adapter,
 * so it shows on every row.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;

class MyCreditorTransferViewHolder {
	TextView typeNameTV;
	TextView bidPercentTV;
	TextView investAmountTV;
	TextView investTimeTV;
	TextView priceTV;
	TextView dateTV;
	LinearLayout itemRowLL;
    private ImageView creditStatusIV;
    final MyCreditorTransferAdapter adapter;
	public MyCreditorTransferViewHolder(MyCreditorTransferAdapter tadapter,View convertView) {
		adapter=tadapter;
		typeNameTV = (TextView) convertView.findViewById(R.id.typeNameTV);
		bidPercentTV = (TextView) convertView.findViewById(R.id.bidPercentTV);
		investAmountTV = (TextView) convertView.findViewById(R.id.investAmountTV);
		investTimeTV = (TextView) convertView.findViewById(R.id.investTimeTV);
		priceTV = (TextView) convertView.findViewById(R.id.priceTV);
		dateTV = (TextView) convertView.findViewById(R.id.dateTV);
		itemRowLL = (LinearLayout) convertView.findViewById(R.id.itemRowLL);
		creditStatusIV = (ImageView) convertView.findViewById(R.id.creditStatusIV);
		creditStatusIV.setVisibility(View.VISIBLE);
	}

}
