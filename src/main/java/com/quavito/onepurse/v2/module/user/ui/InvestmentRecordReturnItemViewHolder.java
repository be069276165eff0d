/*
 * Caches the four text cells and the background layout of one repayment row, so
 * InvestmentRecordReturnItemAdapter can rebind recycled rows without further view lookups.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;

class InvestmentRecordReturnItemViewHolder {
	TextView indexTV;
	TextView planTV;
	TextView actualTV ;
	TextView timeTV;
	LinearLayout itmeBackground;
	final InvestmentRecordReturnItemAdapter adapter;
	public InvestmentRecordReturnItemViewHolder(InvestmentRecordReturnItemAdapter tadapter,View convertView) {
		adapter = tadapter;
		indexTV = (TextView) convertView.findViewById(R.id.indexTV);
		planTV = (TextView) convertView.findViewById(R.id.planTV);
		actualTV = (TextView) convertView.findViewById(R.id.actualTV);
		timeTV = (TextView) convertView.findViewById(R.id.timeTV);
		itmeBackground = (LinearLayout)convertView.findViewById(R.id.itmeBackground);
		// The holder tags the view itself; the adapter sets the same tag again after construction.
		convertView.setTag(this);
	}
	
}
