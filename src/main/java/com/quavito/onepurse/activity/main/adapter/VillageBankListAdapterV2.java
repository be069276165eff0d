/*
 * Binds each ScatteredInvestmentEntity in the list to a row inflated from item_list_activity. The
 * row's child views are cached in a ViewHolder stored as the view tag. getRealView reuses a tagged
 * recycled row or inflates a new one. It then fills the rate, term, title, amount, progress ring,
 * village name, round avatar and a status label from the entity. The status label and the progress
 * ring both read the entity's percent string: the label by substring match, the ring by parsing it
 * as a number.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.FrescoHelper;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.CycleView;
import com.quavito.onepurse.entity.ScatteredInvestmentEntity;

public class VillageBankListAdapterV2 extends BaseListAdapter
{

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A recycled view without a tag is inflated again, because the holder is only recovered
		// from the tag set just below.
		if (convertView == null || convertView.getTag() == null)
		{
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_list_activity, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// When the item is null, the view is returned without binding any field.
		if (getItem(position) != null)
		{
			// 真实数据

			// 活动收益
			ScatteredInvestmentEntity entity = (ScatteredInvestmentEntity) getItem(position);
			String earningsPercent = StringUtils.formatRealRate(entity.getYearRate());
			holder.activityEarningsPercentTV
					.setText(StringUtils.setSpannableColor("利率 ", earningsPercent, " %", "#333333", "#FF5F5F", "#FF5F5F", 30,
							16));
			// 活动期限
			holder.activityDurationTV.setText("期限 " + entity.getCreditMonth());
			// 活动名称
			holder.activityTitleTV.setText(entity.getTitle());

			// 投资范围
			holder.bidAvailableMoneyTV.setText(StringUtils.setSpannableCustom(
					StringUtils.formatTenThousands(entity.getCreditAmount()), "万", 16, 12));
			// 进度
			if (!StringUtils.isEmpty(entity.getPercent()))
			{
				try
				{
					// Percent arrives as text such as "45.5%": the "%" is stripped and the rest
					// parsed, giving 45.5f for the ring. Text that still fails to parse is caught,
					// and the ring is not updated.
					float res = Float.valueOf(StringUtils.removeSymbol(entity.getPercent(), "%"));
					holder.investPercentView.setProgress(res);
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
			// 乡村发布
			holder.villagePublishTV.setText(entity.getHamletName() + "发布");
			

			// 村头像
			String imgUrl = StringUtils.getHnProjectDetailAvatar(entity.getHeadPortraitPath());
			LogUtils.e("imgUrl:" + imgUrl);
			// The status check below treats a null percent like one that does not contain 100.
			FrescoHelper.displayImage2Cir(holder.villageLogoIV, imgUrl, true, true);
			/**
			 * 标状态，进度不含100时是抢标中，否则是已回收
			 */
			if (entity.getPercent() == null || !entity.getPercent().contains("100"))
			{
				// For example "100%" shows 已回收 while "45%" shows 抢标中, because the test is a
				// substring match, not a numeric comparison.
				holder.bidStateTV.setText("抢标中");
				holder.bidStateTV.setBackgroundResource(R.drawable.main_activity_bidstate_biding);
			}
			else
			{
				holder.bidStateTV.setText("已回收");
				holder.bidStateTV.setBackgroundResource(R.drawable.main_activity_bidstate_repayed);
			}
		}
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder
	{
		private TextView couponTagTV;
		private TextView repaymentWayTV;
		TextView activityEarningsPercentTV;// 活动收益
		TextView activityDurationTV;// 活动期限
		TextView activityTitleTV;// 活动名称
		TextView bidAvailableMoneyTV;// 活动投资范围
		TextView villagePublishTV;// 乡村发布
		CycleView investPercentView;// 投资进度
		TextView bidStateTV;// 标状态，进度不含100时是抢标中，否则是已回收
		SimpleDraweeView villageLogoIV;// 村头像

		/**
		 * Each lookup is cast to its field's declared type, so the view carrying each id in the
		 * row layout must be of that type.
		 */
		public ViewHolder(View view)
		{
			activityEarningsPercentTV = (TextView) view.findViewById(R.id.tv_availableRate);
			activityDurationTV = (TextView) view.findViewById(R.id.tv_creditMonth);
			activityTitleTV = (TextView) view.findViewById(R.id.tv_title);

			bidAvailableMoneyTV = (TextView) view.findViewById(R.id.tv_creditAmount);

			villagePublishTV = (TextView) view.findViewById(R.id.tv_bidVillage);

			investPercentView = (CycleView) view.findViewById(R.id.cycleView_progress);
			bidStateTV = (TextView) view.findViewById(R.id.tv_bidStatusDesc);

			villageLogoIV = (SimpleDraweeView) view.findViewById(R.id.sdv_img_bank);
		}
	}

}
