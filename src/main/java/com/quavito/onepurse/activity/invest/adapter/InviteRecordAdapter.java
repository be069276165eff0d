/*
 * Binds invitation records, showing the invitee's name, registration date, first amount and total
 * amount, with alternating row colours. getRealView reuses rows through ViewHolder and reads each
 * item straight from dataList. A row is bound only when the list is non-empty and the item is an
 * InviteRecordEntity. The context field is set from the parent when a row is inflated, and the
 * stripe colours are later read through it.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.InviteRecordEntity;

public class InviteRecordAdapter extends BaseListAdapter {
	private Context context;

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			context = parent.getContext();
			convertView = getLayoutInflater(context).inflate(R.layout.layout_invest_invite_record_content, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With a null or empty list nothing is bound, and the inflated or recycled view is
		// returned as it is.
		if (dataList != null && dataList.size() > 0) {
			if (dataList.get(position) instanceof InviteRecordEntity) {
				InviteRecordEntity item = (InviteRecordEntity) dataList.get(position);
				holder.userNameTV.setText(item.getUserName());
				holder.registerTimeTV.setText(item.getDate());

				// An empty first amount shows the literal "0" instead of being passed to the
				// formatter.
				if (StringUtils.isNotEmpty(item.getFirstAmount())) {
					holder.firstInviteTV.setText(StringUtils.formatAmount(item.getFirstAmount(), false));
				} else {
					holder.firstInviteTV.setText("0");
				}

				if (StringUtils.isNotEmpty(item.getAmount())) {
					// The total goes through formatTenThousands first and is then formatted as an
					// amount, unlike the first amount, which is formatted directly.
					holder.totalInviteTV.setText(StringUtils.formatAmount(StringUtils.formatTenThousands(item.getAmount()), false));
				} else {
					holder.totalInviteTV.setText("0");
				}

				// Even positions, starting at 0, get gainsboro and odd ones get black_color_9.
				// This colouring runs only for InviteRecordEntity items.
				if (position % 2 == 0) {
					holder.infoLL.setBackgroundColor(context.getResources().getColor(R.color.gainsboro));
				} else {
					holder.infoLL.setBackgroundColor(context.getResources().getColor(R.color.black_color_9));
				}
			}
		}
		return convertView;
	}

	/**
	 * 邀请好友显示Holder
	 */
	class ViewHolder {
		TextView userNameTV;
		TextView registerTimeTV;
		TextView firstInviteTV;
		TextView totalInviteTV;
		LinearLayout infoLL;

		public ViewHolder(View view) {
			userNameTV = (TextView) view.findViewById(R.id.tv_invite_owner_name);
			registerTimeTV = (TextView) view.findViewById(R.id.tv_invite_register_time);
			firstInviteTV = (TextView) view.findViewById(R.id.tv_invite_self_amount);
			totalInviteTV = (TextView) view.findViewById(R.id.tv_invite_offspring_amount);
			infoLL = (LinearLayout) view.findViewById(R.id.ll_invite_record);
		}
	}
}
