/*
 * Caches the name, address, rate, project-count and logo views of one village bank row for
 * VillageBankAdapterV3, which stores the holder as the row tag; the adapter reference is only
 * kept.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;

class VillageBankAdapterV3ViewHolder {

	final VillageBankAdapterV3 adapter;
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
	 * The adapter loads the logo into this view through FrescoHelper; the cast requires
	 * sdv_village to be a SimpleDraweeView in the layout.
	 */
	SimpleDraweeView villageIV;
	public VillageBankAdapterV3ViewHolder(VillageBankAdapterV3 adapter, View view) {
		this.adapter = adapter;



		village_nameTV = (TextView) view
				.findViewById(R.id.TV_village_name);

		village_addressTV = (TextView) view
				.findViewById(R.id.TV_village_address);
		village_rateTV = (TextView) view
				.findViewById(R.id.TV_village_rate);
		village_loanNumTV = (TextView) view
				.findViewById(R.id.TV_village_loanNum);

		villageIV = (SimpleDraweeView) view
				.findViewById(R.id.sdv_village);

	}
}
