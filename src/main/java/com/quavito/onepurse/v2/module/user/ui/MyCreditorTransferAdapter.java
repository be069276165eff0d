/*
 * Binds each creditor transfer entity in dataList to a row showing title, transfer amount, a
 * status label and a status-dependent date. The status code selects the date caption, the date
 * field and the label colors. Tapping the row opens the transfer detail page, passing the entity's
 * apply id under the key "bidId".
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CreditorTransferEntity;
import com.quavito.onepurse.entity.SimpleBackPage;

public class MyCreditorTransferAdapter extends BaseListAdapter {
	/**
	 * Set by the constructor and replaced with the parent's context whenever a new row is
	 * inflated; used for resources and navigation.
	 */
	Context context;

	public MyCreditorTransferAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		MyCreditorTransferViewHolder holder;
		if (convertView != null && convertView.getTag() != null) {
			holder = (MyCreditorTransferViewHolder) convertView.getTag();
		} else {
			context = parent.getContext();
			convertView = getLayoutInflater(context).inflate(R.layout.item_my_invest_layout, null);
			holder = new MyCreditorTransferViewHolder(this, convertView);
			convertView.setTag(holder);
		}
		// There is no empty-list check here, so position must lie within dataList; a null entry
		// keeps whatever the recycled row showed, and tapping that row does nothing.
		final CreditorTransferEntity entity = (CreditorTransferEntity) dataList.get(position);
		if (entity != null) {
			holder.typeNameTV.setText(entity.getTitle());
			holder.typeNameTV.setText(entity.getTitle());
			holder.investAmountTV.setText(entity.getTransferAmount());

			// This caption is the same for every status; the label text comes from
			// StringUtils.getOrderStatus applied to the status code.
			holder.priceTV.setText("转让价格");
			holder.bidPercentTV.setText(StringUtils.getOrderStatus(entity.getStatus()));
			// Each listed case sets the date field and the label colors together; YQX sets no
			// caption and the default case sets nothing, so those rows keep whatever the reused
			// view last held.
			switch (entity.getStatus()) {
			case "DFK":
				holder.dateTV.setText("审核时间");
				holder.investTimeTV.setText(entity.getAuditDate());
				holder.bidPercentTV.setBackgroundResource(R.drawable.bg_btn_green);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.my_invest_green));
				break;
			case "SQZ":
				holder.dateTV.setText("转让申请时间");
				holder.investTimeTV.setText(entity.getApplyDate());
				holder.bidPercentTV.setBackgroundResource(R.drawable.bg_btn_green);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.my_invest_green));
				break;
			case "ZRZ":
				holder.dateTV.setText("转让募集时间");
				holder.investTimeTV.setText(entity.getRaiseendDate());
				holder.bidPercentTV.setBackgroundResource(R.drawable.bg_btn_orange);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.my_invest_orange));
				break;
			// YJS and YWC both read transferendDate and differ only in caption and color.
			case "YJS":
				holder.dateTV.setText("转让结束时间");
				holder.investTimeTV.setText(entity.getTransferendDate());
				holder.bidPercentTV.setBackgroundResource(R.drawable.bg_btn_grey);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.my_invest_grey));
				break;
			case "YWC":
				holder.dateTV.setText("转让完成时间");
				holder.investTimeTV.setText(entity.getTransferendDate());
				holder.bidPercentTV.setBackgroundResource(R.drawable.bg_btn_orange);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.my_invest_orange));
				break;
			case "YJJ":
				holder.dateTV.setText("转让申请时间");
				holder.bidPercentTV.setBackgroundResource(R.drawable.bg_btn_red);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.my_invest_red));
				holder.investTimeTV.setText(entity.getApplyDate());
				break;
			case "YQX":
				holder.bidPercentTV.setBackgroundResource(R.drawable.bg_btn_grey);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.my_invest_grey));
				holder.investTimeTV.setText(entity.getApplyDate());
				break;
			default:
				break;
			}
		}
		// The listener is reassigned on every bind so it captures the current entity rather than
		// one from an earlier binding.
		holder.itemRowLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (entity != null) {
					Bundle bundle = new Bundle();
					bundle.putString("bidId", entity.getApplyId());
					UIHelper.showSimpleBack2Bundle(context, SimpleBackPage.MY_CREDITORS_DETIALFRAGMENT, bundle);
				}
			}
		});
		return convertView;
	}
}
