/*
 * Binds MyInvestEntity items to v2_item_my_invest_list rows and reuses each row's
 * MyInvestViewHolder through the view tag. The entity type, compared without regard to case,
 * selects one of three title layouts: hnt, cxt, or the default bid layout with an optional credit
 * tag. It also selects the status label, the badge colours and the detail page that a tap opens.
 * Each tap passes the whole entity as a Serializable under "MyInvestEntity".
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
import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.entity.SimpleBackPage;

/**
 * 我的投资记录适配器
 */
public class MyInvestListAdapter extends BaseListAdapter {

	Context context;

	/**
	 * The context given here is replaced by the parent's context whenever a new row is inflated.
	 */
	public MyInvestListAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View getRealView(int position, View view, ViewGroup parent) {
		MyInvestViewHolder holder;
		if (view == null || view.getTag() == null) {
			context = parent.getContext();
			view = getLayoutInflater(context).inflate(R.layout.v2_item_my_invest_list, null);
			holder = new MyInvestViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (MyInvestViewHolder) view.getTag();
		}
		final MyInvestEntity item = (MyInvestEntity) getItem(position);

		if (item != null) {
			// Type checks ignore case, so "HNT" counts as hnt; a null type matches none of them
			// and falls through to the bid layout.
			final String type = item.getType();
			// 是否是恒拿计划
			final boolean isHnt = "hnt".equalsIgnoreCase(type);
			final boolean isCxt = "cxt".equalsIgnoreCase(type);
			holder.investTimeTV.setText(item.getDate());
			holder.investAmountTV.setText(item.getAmount());

			// 赋值布局标题(根据不同标题gone出不同的布局)
			if (isHnt) {// 恒拿计划
				// Exactly one of the three title layouts stays visible, so every branch sets all
				// three.
				holder.hntNameTV.setText(item.getTitle());
				holder.hntTitleLL.setVisibility(View.VISIBLE);
				holder.bidTitleLL.setVisibility(View.GONE);
				holder.cxtTitleLL.setVisibility(View.GONE);
			} else if (isCxt) {
				holder.cxtNameTV.setText(item.getTitle());
				holder.hntTitleLL.setVisibility(View.GONE);
				holder.bidTitleLL.setVisibility(View.GONE);
				holder.cxtTitleLL.setVisibility(View.VISIBLE);
			} else {// 散标
				holder.typeNameTV.setText(item.getTitle());
				holder.hntTitleLL.setVisibility(View.GONE);
				holder.bidTitleLL.setVisibility(View.VISIBLE);
				holder.cxtTitleLL.setVisibility(View.GONE);
				// Only the bid layout shows the transfer tag, and the tag is hidden again for
				// other types because rows are reused.
				if ("credit".equalsIgnoreCase(type)) { // 债权转让的标
					holder.transferTagTV.setVisibility(View.VISIBLE);
				} else {
					holder.transferTagTV.setVisibility(View.GONE);
				}
			}

			/*
			 * 投标状态
			 */
			String transferStatus = StringUtils.getInvestStatus(item.getStatus(), isHnt);
			// The label from getInvestStatus also depends on isHnt; a label outside these four
			// cases gets its text but no colour change here.
			switch (transferStatus) {
			case "筹标中":
			case "待放款":
				holder.bidPercentTV.setBackgroundResource(R.drawable.balck_transparent_square_radius_corners_shape);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.u1));
				break;
			case "已回收":
				holder.bidPercentTV.setBackgroundResource(R.drawable.green_transparent_square_radius_corners_shape);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.u2));
				break;
			case "还款中":
				holder.bidPercentTV.setBackgroundResource(R.drawable.blue_transparent_square_radius_corners_shape);
				holder.bidPercentTV.setTextColor(context.getResources().getColor(R.color.u3));
				break;
			}
			holder.bidPercentTV.setText(transferStatus);

			// 是否可以债权转让
			if (item.isCreditStatus()) {
				holder.canTransferTV.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, unlike GONE, keeps the view's space in the layout, so the row's
				// layout stays the same whether or not a transfer is possible.
				holder.canTransferTV.setVisibility(View.INVISIBLE);
			}

			// 点击进入投资详情
			holder.itemRowLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// hnt is tested first, then credit, then cxt, and anything else goes to the
					// scatter page; the three type strings are distinct, so each type reaches
					// exactly one page.
					if (isHnt) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("MyInvestEntity", item);
						UIHelper.showSimpleBack2Bundle(context, SimpleBackPage.INVEST_HNT_DETAIL, bundle);
					} else if ("credit".equalsIgnoreCase(type)) { // 债权转让的标
						Bundle bundle = new Bundle();
						bundle.putSerializable("MyInvestEntity", item);
						UIHelper.showSimpleBack2Bundle(context, SimpleBackPage.INVEST_TRANSFER_DETAIL, bundle);
					} else if (isCxt) { // 出行通
						Bundle bundle = new Bundle();
						bundle.putSerializable("MyInvestEntity", item);
						UIHelper.showSimpleBack2Bundle(context, SimpleBackPage.INVEST_CXT_DETAIL, bundle);
					} else { // 普通散标
						Bundle bundle = new Bundle();
						bundle.putSerializable("MyInvestEntity", item);
						UIHelper.showSimpleBack2Bundle(context, SimpleBackPage.INVEST_SCATTER_DETAIL, bundle);
					}
				}
			});
		}// end if (item != null)

		return view;
	}

}
