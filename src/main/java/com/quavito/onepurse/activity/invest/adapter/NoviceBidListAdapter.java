/*
 * Renders a deprecated list of beginner bids using fixed text and numbers rather than items from
 * dataList. getCount always reports five rows. getRealView fills each row with the same duration,
 * rate, total and progress, and only the title number changes with the position. Tapping a row
 * shows its title as a toast.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.CycleView;

/**
 * 新手标List列表Adapter
 * @deprecated
 */
@Deprecated
public class NoviceBidListAdapter extends BaseListAdapter {
	private Context mContext;

	@Override
	public int getCount() {
		// Always five rows, whatever dataList holds.
		return 5;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			mContext = parent.getContext();
			convertView = getLayoutInflater(mContext).inflate(R.layout.layout_bid_novice, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 客户标标题
		holder.titleTV.setText("惠农团" + "0" + "000" + (position + 1) + "期数");
		// 依赖期限
		holder.durationTV.setText(StringUtils.formatDeadline("1个月", 16, 12));
		// 利息率
		holder.rateTV.setText(StringUtils.setSpannableCustom("8", "%+1%", 28, 14));
		// 投资总金额
		holder.totalTV.setText(StringUtils.setSpannableCustom(StringUtils.formatTenThousands("100000"), "万", 16, 12));
		// 当前投资金额程度
		holder.percentView.setProgress((float) 56);
		// 新手专享
		holder.bidStateIV.setVisibility(View.VISIBLE);
		// The listener reads the title through the final holder, so it shows whatever the row
		// currently displays, even after recycling.
		holder.bidLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContext.showToast(holder.titleTV.getText().toString());
			}
		});
		return convertView;
	}

	/**
	 * 标ViewHolder
	 */
	static class ViewHolder {
		LinearLayout bidLL;
		TextView titleTV;
		TextView durationTV;
		TextView totalTV;
		TextView rateTV;
		CycleView percentView;
		ImageView bidStateIV;

		public ViewHolder(View view) {
			bidLL = (LinearLayout) view.findViewById(R.id.ll_bid);
			titleTV = (TextView) view.findViewById(R.id.tv_title);
			durationTV = (TextView) view.findViewById(R.id.tv_duration);
			totalTV = (TextView) view.findViewById(R.id.tv_total);
			rateTV = (TextView) view.findViewById(R.id.tv_rate);
			percentView = (CycleView) view.findViewById(R.id.pv_bid_percent);
			bidStateIV = (ImageView) view.findViewById(R.id.iv_bid_state);
		}
	}
}
