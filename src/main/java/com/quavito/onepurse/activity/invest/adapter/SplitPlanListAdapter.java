/*
 * Binds the rows of a deprecated split-bid list, each showing the bid amount, remaining balance,
 * rate, term and project name. Unlike the other adapters here, it extends Base2Adapter and reads
 * SplitBidEntity items from that class's dataList. Each numeric value is formatted, then passed to
 * setSpannableCustom with a unit suffix and the sizes 14 and 10. Rows are bound only when dataList
 * is non-empty, and the context field is taken from the parent on inflation.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.SplitBidEntity;

/**
 * 拆分列表Adapter
 * @deprecated
 */
@Deprecated
public class SplitPlanListAdapter extends Base2Adapter {

	private Context context;

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a ViewHolder tag is treated like a missing one, and a new row is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			context = parent.getContext();
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.layout_split_plan_list_content, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (dataList != null && dataList.size() > 0) {
			SplitBidEntity item = (SplitBidEntity) dataList.get(position);

			// Both amounts use formatAmount with the 元 suffix. The rate uses formatPercent with %,
			// and the term uses formatAmount with 个月.
			holder.bidAmountTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount(item.getBidAmount()), "元", 14, 10));
			holder.remainAmountTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount(item.getBalance()), "元", 14, 10));
			holder.rateTV.setText(StringUtils.setSpannableCustom(StringUtils.formatPercent(item.getRate()), "%", 14, 10));
			holder.deadlineTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount(item.getProjectTimeLimit()), "个月", 14, 10));
			holder.bidNameTV.setText(item.getProjectName());

			// TODO: 点击事件
			holder.bidNameTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}

		return convertView;
	}

	/**
	 * 拆分ViewHolder
	 */
	static class ViewHolder {
		TextView rateTV;
		TextView deadlineTV;
		TextView remainAmountTV;
		TextView bidAmountTV;
		TextView bidNameTV;

		public ViewHolder(View view) {
			rateTV = (TextView) view.findViewById(R.id.tv_rate);
			deadlineTV = (TextView) view.findViewById(R.id.tv_deadline);
			remainAmountTV = (TextView) view.findViewById(R.id.tv_remain_amount);
			bidAmountTV = (TextView) view.findViewById(R.id.tv_bid_amount);
			bidNameTV = (TextView) view.findViewById(R.id.tv_bid_name);
		}
	}
}
