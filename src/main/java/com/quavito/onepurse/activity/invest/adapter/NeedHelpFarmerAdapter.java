/*
 * Binds farmer-aid loan entries. Each entry shows the borrower's name, the loan amount in units of
 * ten thousand, an address, a title and a circular avatar, plus a detail link. getRealView
 * inflates a row or reuses one through ViewHolder, and fills it only when the item is a non-null
 * NeedHelpFarmerEntity. It wires the detail text to open the scatter detail screen for that
 * entry's bid id. mContext is taken from the parent when a row is inflated, and the click handler
 * uses it later.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.FrescoHelper;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.NeedHelpFarmerEntity;

public class NeedHelpFarmerAdapter extends BaseListAdapter {

	public Context mContext;
	@Override
	protected View getRealView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			mContext = parent.getContext();
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.layout_need_help_content, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (getItem(position) instanceof NeedHelpFarmerEntity) {
			final NeedHelpFarmerEntity item = (NeedHelpFarmerEntity) getItem(position);
			if (item != null) {
				holder.userNameTV.setText(item.getName());
				// The amount is converted by formatTenThousands and shown as "借款金额" followed by
				// the value and "万元".
				holder.loanAmountTV.setText("借款金额" + StringUtils.formatTenThousands(item.getAmount()) + "万元");
				holder.addressTV.setText(item.getAddress());
				holder.loanDescTV.setText(item.getTitle());
				// The raw image URL is first turned into the detail avatar URL, then displayed
				// through FrescoHelper's circular display call.
				String imgUrl = StringUtils.getHnProjectDetailAvatar(item.getImgUrl());
				FrescoHelper.displayImage2Cir(holder.imageIV, imgUrl, true);


				// A new listener is set on every bind through the final item, so a recycled row
				// opens the bid of the item it now shows.
				holder.detailTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIHelper.showHntScatterDetailActivity(mContext,item.getBidId());
					}
				});
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView userNameTV;
		TextView loanAmountTV;
		TextView addressTV;
		TextView loanDescTV;
		SimpleDraweeView imageIV;
		TextView detailTV;

		public ViewHolder(View view) {
			userNameTV = (TextView) view.findViewById(R.id.tv_invest_project_name);
			loanAmountTV =(TextView) view.findViewById(R.id.tv_invest_project_total_amount);
			addressTV =(TextView) view.findViewById(R.id.tv_farmer_detail_address);
			loanDescTV =(TextView) view.findViewById(R.id.tv_need_help_introduction);
			imageIV = (SimpleDraweeView) view.findViewById(R.id.iv_farmer_detail);
			detailTV = (TextView) view.findViewById(R.id.tv_detail);
		}
	}
}
