/*
 * Binds village bank rows from VillageBankEntity items: name, region phrase, min–max annual rate,
 * count of usable loans, and a status label chosen from that count. Rows reuse their tagged
 * VillageBankAdapterViewHolder or inflate list_item_village_bank.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.VillageBankEntity;

/**
 * 村镇银行列表适配器
 */
public class VillageBankAdapter extends BaseListAdapter {

	/**
	 * Set whenever a row is inflated. It is not read in this class; the colour lookups go through
	 * parent.
	 */
	private Context context;

	@Override
	protected View getRealView(int pos, View convertView, ViewGroup parent) {

		VillageBankAdapterViewHolder viewHolder = null;

		View view = convertView;
		if (view == null || view.getTag() == null) {
			context = parent.getContext();
			view = getLayoutInflater(context).inflate(R.layout.list_item_village_bank, null);
			viewHolder = new VillageBankAdapterViewHolder(this, view);
			view.setTag(viewHolder);

		} else {
			viewHolder = (VillageBankAdapterViewHolder) view.getTag();
		}

		// dataList is inherited from BaseListAdapter. A null or empty list leaves the row as
		// inflated or recycled.
		if (dataList != null && dataList.size() > 0) {

			if (dataList.get(pos) instanceof VillageBankEntity) {
				
				VillageBankEntity temp = (VillageBankEntity) dataList.get(pos);

				// 村名
				viewHolder.village_nameTV.setText(temp.getHAMLET_NAME());

				// 村镇银行的地址
				viewHolder.village_addressTV.setText("源自" + temp.getHAMLET_REGION() + "本地借款人");

				// 年化利率

				String minMRate = StringUtils.formatPercentNumber(temp.getYEAR_RATE_MIN());
				String maxMRate = StringUtils.formatPercentNumber(temp.getYEAR_RATE_MAX());
				viewHolder.village_rateTV.setText(StringUtils.setSpannableSizeAndColor("年化率：", minMRate, maxMRate,
						13, 16, "#777777", "#FF5F5F"));

				// 可投项目
				viewHolder.village_loanNumTV.setText("可投项目数：" + temp.getUSE_LOANS() + "个");

				// 是否满标
				if (StringUtils.parseInt(temp.getUSE_LOANS()) <= 0) {
					// Reached when USE_LOANS parses to zero or below, e.g. "0". A count such as
					// "3" takes the other branch.
					viewHolder.isFullTV.setTextColor(parent.getResources().getColor(
							R.color.gray5));
					viewHolder.isFullTV.setText("全部满标");
				} else {
					viewHolder.isFullTV.setTextColor(parent.getResources().getColor(
							R.color.main_color));
					viewHolder.isFullTV.setText("立即查看");
				}
			}
			// Runs for every non-empty list, even when the item is not a VillageBankEntity.
			// Positions 0 and 1 show the line and every later position hides it, which also resets
			// recycled rows.
			if (pos == 0 || pos == 1) {
				viewHolder.topLine.setVisibility(View.VISIBLE);
			} else {
				viewHolder.topLine.setVisibility(View.GONE);
			}

		}
		return view;
	}
}
