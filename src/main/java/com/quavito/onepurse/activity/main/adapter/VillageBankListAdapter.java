/*
 * Binds village bank loan rows from ScatteredInvestmentEntity items: coloured rate, term, title,
 * publishing village, available amount in 万, progress ring, a circular logo through FrescoHelper,
 * and a status label. Rows reuse their tagged VillageBankListAdapterViewHolder or inflate
 * list_item_village_bank_new.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.FrescoHelper;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.ScatteredInvestmentEntity;

/**
 * <p>
 * 村镇银行列表
 */
public class VillageBankListAdapter extends BaseListAdapter {

	@Override
	protected View getRealView(int pos, View convertView, ViewGroup parent) {

		VillageBankListAdapterViewHolder viewHolder = null;

		View view = convertView;
		if (view == null || view.getTag() == null) {
			view = getLayoutInflater(parent.getContext()).inflate(R.layout.list_item_village_bank_new, null);
			viewHolder = new VillageBankListAdapterViewHolder(view);
			view.setTag(viewHolder);

		} else {
			viewHolder = (VillageBankListAdapterViewHolder) view.getTag();
		}

		if (getItem(pos) != null) {
			// Every non-null item is cast without a type check, so the list must hold only
			// ScatteredInvestmentEntity objects or a ClassCastException is thrown here.
			ScatteredInvestmentEntity entity1 = (ScatteredInvestmentEntity) getItem(pos);

			// 年化利率
			String rate = StringUtils.formatRealRate(entity1.getYearRate
							());
			viewHolder.activityEarningsPercentTV.setText(StringUtils.setSpannableColor("利率 ",rate," %","#333333","#FF5F5F","#FF5F5F",30,16));
			// 期限
			viewHolder.activityDurationTV.setText("期限 " + entity1.getCreditMonth());

			// 创投项目标题
			viewHolder.activityTitleTV.setText(entity1.getTitle());

			viewHolder.villagePublishTV.setText(entity1.getHamletName()+"发布");
			// 可投金额
			viewHolder.bidAvailableMoneyTV.setText(StringUtils.setSpannableCustom(StringUtils.formatTenThousands(entity1.getCreditAmount()), "万", 16, 12));


			// 投资进度
			if (!StringUtils.isEmpty(entity1.getPercent())) {
				// Empty percent text, or text that fails to parse, skips setProgress, so the ring
				// keeps whatever a recycled row showed.
				try {
					float percent = Float.valueOf(StringUtils.removeSymbol(entity1.getPercent(), "%"));
					viewHolder.investPercentView.setProgress(percent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			String imgPath = "";


			FrescoHelper.displayImage2Cir(viewHolder.villageLogoIV, imgPath, true, false);

			// 判断是否售罄
			if (entity1.getPercent() == null || !entity1.getPercent().contains("100")) {

				// A null percent or text without "100" gives 抢标中. Text containing "100", e.g.
				// "100%", gives 还款中 with the pay_on background.
				viewHolder.bidStateTV.setText("抢标中");
				viewHolder.bidStateTV.setBackgroundResource(R.drawable.sell_out);


			} else {
				viewHolder.bidStateTV.setText("还款中");
				viewHolder.bidStateTV.setBackgroundResource(R.drawable.pay_on);
			}



		}
		return view;
	}

}
