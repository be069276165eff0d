/*
 * Binds each row of a scattered-investment list. getRealView reuses a recycled row that carries a
 * ScatterListAdapterV2ViewHolder tag; otherwise it inflates list_item_scatter_new and attaches a
 * new holder. It then fills rate, term, title, available amount, progress ring, repayment way and
 * status icon from a ScatteredInvestmentEntity. Non-null items of any other type only hide the
 * coupon tag, and null items change nothing in the row.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.ScatteredInvestmentEntity;

/**
 * <p>
 * 散取列表
 */
public class ScatterListAdapterV2 extends BaseListAdapter {

	@Override
	protected View getRealView(int pos, View convertView, ViewGroup parent) {

		ScatterListAdapterV2ViewHolder viewHolder = null;

		View view = convertView;
		// A view without a tag is inflated again, so only rows built here are reused through their
		// holder.
		if (view == null || view.getTag() == null) {
			view = getLayoutInflater(parent.getContext()).inflate(R.layout.list_item_scatter_new, null);
			viewHolder = new ScatterListAdapterV2ViewHolder(view);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ScatterListAdapterV2ViewHolder) view.getTag();
		}

		if (getItem(pos) != null) {
			// Hiding the coupon tag first means a non-entity item never keeps a tag left visible
			// by the row's previous use.
			viewHolder.couponTagTV.setVisibility(View.GONE);
			if (getItem(pos) instanceof ScatteredInvestmentEntity) {
				viewHolder.transferTagTV.setVisibility(View.GONE);
				viewHolder.couponTagTV.setVisibility(View.VISIBLE);
				ScatteredInvestmentEntity entity1 = (ScatteredInvestmentEntity) getItem(pos);

				// 年化利率
				String rate = StringUtils.formatRealRate(entity1.getYearRate
						());
				viewHolder.activityEarningsPercentTV.setText(StringUtils.setSpannableCustom(rate, "%", 28, 14));
				// 期限
				viewHolder.activityDurationTV.setText("期限 " + entity1.getCreditMonth());

				// 创投项目标题
				viewHolder.activityTitleTV.setText(entity1.getTitle());

				// 可投金额
				viewHolder.bidAvailableMoneyTV.setText(StringUtils.setSpannableCustom(StringUtils.formatTenThousands(entity1.getCreditAmount()), "万", 16, 12));

				// 投资进度
				if (!StringUtils.isEmpty(entity1.getPercent())) {
					// Only non-empty percent text reaches here. If the text left after
					// removeSymbol is not a float, the exception is only printed and the ring
					// keeps the value from the recycled row.
					try {
						float percent = Float.valueOf(StringUtils.removeSymbol(entity1.getPercent(), "%"));
						viewHolder.investPercentView.setProgress(percent);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				// 还款方式
				String repaymentWayStr = entity1.getRepaymentWay();

				// Both branches set visibility because a recycled row may still show the repayment
				// text of an earlier item.
				if (StringUtils.isNotEmpty(repaymentWayStr)) {
					viewHolder.repaymentWayTV.setVisibility(View.VISIBLE);
					viewHolder.repaymentWayTV.setText(repaymentWayStr);
				} else {
					viewHolder.repaymentWayTV.setVisibility(View.GONE);
				}


				// 判断是否售罄
				if (entity1.getPercent() == null || !entity1.getPercent().contains("100")) {
					// Any percent text without "100" counts as still open. A null percent also
					// counts as still open.
					viewHolder.bidStateIV.setImageResource(R.mipmap.bid_on);

				} else {
					viewHolder.bidStateIV.setImageResource(R.mipmap.bid_full);
				}

				// 收益标签和收益金额不显示
				viewHolder.profitTagTV.setVisibility(View.INVISIBLE);
				viewHolder.profitAmountTV.setVisibility(View.INVISIBLE);

			}
		}
		return view;
	}

}
