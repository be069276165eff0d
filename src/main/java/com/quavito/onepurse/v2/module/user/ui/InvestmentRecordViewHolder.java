/*
 * Looks up and keeps the views of one investment record row for InvestmentRecordAdapter, including
 * the expandable detail area. Each holder builds its own InvestmentRecordReturnItemAdapter and
 * attaches it to the embedded ListView. Every recycled row therefore carries its own nested
 * repayment list, which the outer adapter fills when the income request returns.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.onepurse.R;

class InvestmentRecordViewHolder {
	Button myplantingBT;
	LinearLayout mainInfoLL;
	TextView typeNameTV;
	TextView investTimeTV;
	TextView investAmountTV;
	TextView rateTV;
	TextView deadlineTV;
	private TextView endTimeTV;
	TextView bidPercentTV;
	LinearLayout expand_value;
	InvestmentRecordReturnItemAdapter itemAdapter;  //散标回款记录
	/**
	 * The outer adapter also tags this layout with the bound entity, and the async callback
	 * compares against that tag to detect recycling.
	 */
	LinearLayout incomeLL;
	private ListView sListView;
	ImageView icon_value;
	TextView startTimeTV;
	TextView backAmountTV;
	TextView incomePreTV;
	final InvestmentRecordAdapter adapter;
	public InvestmentRecordViewHolder(InvestmentRecordAdapter tadapter,View convertView) {
		adapter = tadapter;
		myplantingBT = (Button) convertView.findViewById(R.id.myplantingBT);
		mainInfoLL = (LinearLayout) convertView.findViewById(R.id.mainInfoLL);
		bidPercentTV = (TextView) convertView.findViewById(R.id.bidPercentTV);
		incomePreTV = (TextView) convertView.findViewById(R.id.incomePreTV);
		incomeLL = (LinearLayout) convertView.findViewById(R.id.incomeLL);
		typeNameTV = (TextView) convertView.findViewById(R.id.typeNameTV);
		backAmountTV = (TextView) convertView.findViewById(R.id.backAmountTV);
		investTimeTV = (TextView) convertView.findViewById(R.id.investTimeTV);
		investAmountTV = (TextView) convertView.findViewById(R.id.investAmountTV);
		deadlineTV = (TextView) convertView.findViewById(R.id.deadlineTV);
		startTimeTV = (TextView) convertView.findViewById(R.id.startTimeTV);
		rateTV = (TextView) convertView.findViewById(R.id.rateTV);
		endTimeTV = (TextView) convertView.findViewById(R.id.endTimeTV);
		expand_value = (LinearLayout) convertView.findViewById(R.id.expand_value);
		icon_value = (ImageView) convertView.findViewById(R.id.icon_value);
		sListView = (ListView) convertView.findViewById(R.id.sListView);
		// Created once per inflated row, so the nested data stays with the row view when that view
		// is reused for another record.
		itemAdapter = new InvestmentRecordReturnItemAdapter(adapter);
		sListView.setAdapter (itemAdapter);
	}

}
