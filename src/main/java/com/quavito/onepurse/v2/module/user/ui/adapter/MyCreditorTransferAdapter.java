/*
 * Binds each CreditorTransferEntity in the adapter's dataList to an item_my_creditor_transfer_list
 * row and keeps a MyCreditorTransferViewHolder in the view tag for reuse. The entity's status code
 * decides which date the row shows, the caption for that date and the colours of the status badge.
 * The badge text itself comes from StringUtils.getTransferStatus. Tapping a row opens the transfer
 * detail page with the entity's applyId.
 */
package com.quavito.onepurse.v2.module.user.ui.adapter;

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

/**
 * 我的债转:转让数据适配器
 */
public class MyCreditorTransferAdapter extends BaseListAdapter {

	/**
	 * Taken from the parent on the first inflate; it is then used for colour lookups and by the
	 * click listeners to open the detail page.
	 */
	Context context;

	@Override
	protected View getRealView(final int position, View view, ViewGroup parent) {
		MyCreditorTransferViewHolder holder;
		// A view without a holder tag is handled like a new one, so a tagless recycled view is
		// inflated again rather than cast.
		if (view == null || view.getTag() == null) {
			context = parent.getContext();
			view = getLayoutInflater(context).inflate(R.layout.item_my_creditor_transfer_list, null);
			holder = new MyCreditorTransferViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (MyCreditorTransferViewHolder) view.getTag();
		}
		final CreditorTransferEntity entity = (CreditorTransferEntity) dataList.get(position);

		if (entity != null) {
			holder.typeNameTV.setText(entity.getTitle());
			// 转让金额
			holder.investAmountTV.setText(entity.getTransferAmount());
			// 转让状态
			holder.bidPercentTV.setText(StringUtils.getTransferStatus(entity.getStatus()));
			// The status must be non-null, since a switch on a null String throws
			// NullPointerException. SQZ, YJJ and YQX show the apply date, DFK the audit date, ZRZ
			// the raiseend date, and YJS and YWC the transfer end date; any other code changes
			// neither the caption, the date nor the badge style.
			switch (entity.getStatus()) {
			case "SQZ":
				holder.dateTV.setText("转让申请时间");
				holder.investTimeTV.setText(entity.getApplyDate());
				holder.bidPercentTV.setBackgroundResource(R.drawable.balck_transparent_square_radius_corners_shape);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.u1));
				break;
			case "DFK":
				holder.dateTV.setText("转让审核时间");
				holder.investTimeTV.setText(entity.getAuditDate());

				holder.bidPercentTV.setBackgroundResource(R.drawable.balck_transparent_square_radius_corners_shape);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.u1));
				break;
			case "ZRZ":
				holder.dateTV.setText("开始募集时间");
				holder.investTimeTV.setText(entity.getRaiseendDate());

				holder.bidPercentTV.setBackgroundResource(R.drawable.blue_transparent_square_radius_corners_shape);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.u3));
				break;
			case "YJJ":
				holder.dateTV.setText("转让申请时间");
				holder.bidPercentTV.setBackgroundResource(R.drawable.red_transparent_square_radius_corners_shape);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.u4));
				holder.investTimeTV.setText(entity.getApplyDate());
				break;
			case "YJS":
				holder.dateTV.setText("转让完成时间");
				holder.investTimeTV.setText(entity.getTransferendDate());

				holder.bidPercentTV.setBackgroundResource(R.drawable.green_transparent_square_radius_corners_shape);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.u2));
				break;
			case "YQX":
				holder.dateTV.setText("转让申请时间");

				holder.bidPercentTV.setBackgroundResource(R.drawable.green_transparent_square_radius_corners_shape);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.u2));
				holder.investTimeTV.setText(entity.getApplyDate());
				break;
			case "YWC":
				holder.dateTV.setText("转让完成时间");
				holder.investTimeTV.setText(entity.getTransferendDate());

				holder.bidPercentTV.setBackgroundResource(R.drawable.green_transparent_square_radius_corners_shape);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.u2));
				break;

			default:
				break;
			}

		}

		// Attached to every row, but the click does nothing when the entity is null; the detail
		// page gets the entity's applyId under the key "applyId".
		holder.itemRowLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity != null) {
					Bundle bundle = new Bundle();
					bundle.putString("applyId", entity.getApplyId());

					UIHelper.showSimpleBack2Bundle(context, SimpleBackPage.MY_CREDITORS_DETIALFRAGMENT, bundle);
				}
			}
		});

		return view;
	}

}
