/*
 * Binds village bank rows of the third layout from VillageBankListEntity items: name, coloured
 * region text, min–max rate, project count, and a resized logo loaded through FrescoHelper. Rows
 * reuse their tagged VillageBankAdapterV3ViewHolder or inflate list_item_village_bank_v3.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.FrescoHelper;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.VillageBankListEntity;

/**
 * 村镇银行列表适配器
 */
public class VillageBankAdapterV3 extends BaseListAdapter {

	/**
	 * Stored when a row is inflated; not read in this class.
	 */
	private Context context;

	@Override
	protected View getRealView(int pos, View convertView, ViewGroup parent) {

		VillageBankAdapterV3ViewHolder viewHolder = null;

		View view = convertView;
		if (view == null || view.getTag() == null) {
			context = parent.getContext();
			view = getLayoutInflater(context).inflate(R.layout.list_item_village_bank_v3, null);
			viewHolder = new VillageBankAdapterV3ViewHolder(this, view);
			view.setTag(viewHolder);

		} else {
			viewHolder = (VillageBankAdapterV3ViewHolder) view.getTag();
		}

		// A null or empty dataList leaves the view as it is. Items of other types also skip
		// binding, so a recycled row keeps its old content.
		if (dataList != null && dataList.size() > 0) {

			if (dataList.get(pos) instanceof VillageBankListEntity) {
				
				VillageBankListEntity temp = (VillageBankListEntity) dataList.get(pos);

				// 村名
				viewHolder.village_nameTV.setText(temp.getName());

				// 村镇银行的地址
				viewHolder.village_addressTV.setText(StringUtils.setSpannableColor("",temp.getRegoin(),"本地借款","#21CAA1","#999999"));

				// 年化利率

				String minMRate = StringUtils.formatPercentNumber(temp.getMinRate());
				String maxMRate = StringUtils.formatPercentNumber(temp.getMaxRate());


					viewHolder.village_rateTV.setText(StringUtils.setSpannableSizeAndColor("",minMRate,maxMRate, 13, 18, "#777777", "#FF5F5F"));




                // 可投项目数
					viewHolder.village_loanNumTV.setText(temp.getProjNums()+"个"
					);

				FrescoHelper.displayImageResize(viewHolder.villageIV,temp.getLogo(),101,76,0.75f);


			}


		}
		return view;
	}
}
