/*
 * Caches the views of one list_item_village_bank row for VillageBankAdapter. That adapter reads
 * them when binding and toggles topLine by position; the adapter reference is only kept.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;

class VillageBankAdapterViewHolder {

	final VillageBankAdapter adapter;
	/**
	 * 前两项的上分割线
	 */
	View	   topLine;
	/**
	 * 村镇银行的名称
	 */
	TextView village_nameTV;
	/**
	 * 村镇银行的地址
	 */
	TextView village_addressTV;
	/**
	 * 年化利率
	 */
	TextView village_rateTV;
	/**
	 * 可投项目
	 */
	TextView village_loanNumTV;
	/**
	 * 是否满标
	 */
	TextView isFullTV;

	public VillageBankAdapterViewHolder(VillageBankAdapter adapter, View view) {
		this.adapter = adapter;

		// Any view type is accepted for topLine, so this cast cannot throw; a missing id still
		// leaves it null.
		topLine = (View) view
				.findViewById(R.id.bottom_line);

		village_nameTV = (TextView) view
				.findViewById(R.id.TV_village_name);

		village_addressTV = (TextView) view
				.findViewById(R.id.TV_village_address);
		village_rateTV = (TextView) view
				.findViewById(R.id.TV_village_rate);
		village_loanNumTV = (TextView) view
				.findViewById(R.id.TV_village_loanNum);

		isFullTV = (TextView) view
				.findViewById(R.id.TV_village_isFull);
	}
}
