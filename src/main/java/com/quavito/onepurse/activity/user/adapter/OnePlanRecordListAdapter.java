/*
 * Binds investment records to item_myinvest_oneplan rows and lets one row at a time expand to show
 * its income schedule in a nested list. getRealView reuses the ViewHolder kept as the row's tag
 * and fills it from an OnePlanInvestListEntity. It then picks a merged-plan or single-bid layout
 * by planSize. The shared expandPosition names the expanded row. A tap on a row's main area
 * changes it and calls notifyDataSetChanged, so every visible row is bound again.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.user.CreditorListActivity;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.DateUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.OnePlanInvestListEntity;
import com.quavito.onepurse.entity.OnePlanInvestListEntity.OnePlanIncome;

import java.util.ArrayList;

public class OnePlanRecordListAdapter extends BaseListAdapter {

	@Override
	protected View getRealView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when nothing can be recycled or the recycled view has no holder
		// tag. Otherwise its holder is reused, so each bind must reset every field it shows.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_myinvest_oneplan, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When dataList is null or empty, nothing is bound and the view is returned as inflated or
		// recycled.
		if (dataList != null && dataList.size() > 0) {
			final OnePlanInvestListEntity entity = (OnePlanInvestListEntity) dataList
					.get(position);
			holder.typeNameTV.setText(entity.getPlanName());
			holder.investAmountTV.setText(StringUtils.setSpannableCustom(
					StringUtils.formatAmount2(entity.getInvestAmount()), "元",
					15, 10));
			holder.investTimeTV.setText(DateUtils.formatDate(entity.getBidTime(), "yyyy-MM-dd HH:mm"));
			holder.backAmountTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount2(entity.getBackAmount()), "元", 14, 10));
			holder.deadlineTV.setText(StringUtils.setSpannableCustom(
					entity.getProjectTimeLimit(), "个月", 14, 10));
			holder.startTimeTV.setText(entity.getStartTime());
			// The rate is parsed as a fraction and scaled to a percentage, e.g. "0.1" gives 10.0f
			// and the text "10.0" before the "%" suffix. On NumberFormatException the trace is
			// printed and rateTV is left untouched on this bind.
			try {
				holder.rateTV
						.setText(StringUtils.setSpannableCustom(
								Float.valueOf(entity.getRate()) * 100 + "", "%", 14, 10));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			holder.endTimeTV.setText(entity.getEndTime());
			holder.statusTV.setText("");
			// Records with planSize above 1 hide the bid row and its divider, and their button
			// opens CreditorListActivity with the record id under "id". Other records show the bid
			// row, which links to the bid detail, and their button opens the loan agreement. Both
			// branches set visibility, clickability and listeners, because a recycled row may
			// still carry the other branch's state.
			if(entity.getPlanSize() > 1){
				holder.nameTV.setText("智能投资整合");
				holder.bidNameLL.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
				holder.bidNameLL.setClickable(false);
				holder.allJoinBT.setText("查看债权列表");
				holder.allJoinBT.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, CreditorListActivity.class);
						intent.putExtra("id", entity.getId());
						context.startActivity(intent);
					}
				});
			}else {
				holder.bidNameLL.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				holder.nameTV.setText(entity.getBidName());
				holder.bidNameLL.setClickable(true);
				holder.allJoinBT.setText("查看借款协议");
				holder.allJoinBT.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						UIHelper.showLoanAgreement(context, entity.getId());
					}
				});
				holder.bidNameLL.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UIHelper.showScatterInvestDetailActivity(context,
								entity.getBidId(), false);
					}
				});
			}
			// Only one index is held. With expandPosition 2, tapping row 2 sets -1 and collapses
			// it, while tapping row 5 sets 5. The rebind then closes row 2.
			holder.mainInfoLL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (expandPosition == position) {
						expandPosition = -1;
					} else {
						expandPosition = position;
					}
					notifyDataSetChanged();
				}
			});
			if (expandPosition == position) {
				ArrayList<OnePlanIncome> income = entity
						.getIncome();
				// The nested adapter gets the list only when it has entries. A null or empty list
				// hides LLv2 instead, so entries left from a recycled row stay out of sight.
				if(income != null && income.size() > 0){
					holder.itemAdapter.setData(income);
					holder.LLv2.setVisibility(View.VISIBLE);
				}else {
					holder.LLv2.setVisibility(View.GONE);
				}
				holder.expand_value.setVisibility(View.VISIBLE);
				holder.icon_value.setImageResource(R.mipmap.update_detail_up);
			} else {
				holder.expand_value.setVisibility(View.GONE);
				holder.icon_value
						.setImageResource(R.mipmap.sb_black_next);
			}
		}
		return convertView;
	}
	/**
	 * Index of the single expanded row, or -1 when none; only the main-area click listener changes
	 * it.
	 */
	int expandPosition = -1;
	/**
	 * Child views are looked up once per inflated row. Each holder builds its own
	 * ReturnItemAdapter and attaches it to that row's nested sListView.
	 */
	class ViewHolder {
		TextView nameTV,typeNameTV, statusTV, backAmountTV, investAmountTV, investTimeTV,
				deadlineTV, startTimeTV, rateTV, endTimeTV;
		Button allJoinBT;
		LinearLayout mainInfoLL, LLv2, bidNameLL;
		// 收支记录展开分解底部隐藏组件
		LinearLayout expand_value;
		ImageView icon_value;
		public ViewHolder(View view){
			line = view.findViewById(R.id.line);
			bidNameLL = (LinearLayout) view.findViewById(R.id.bidNameLL);
			LLv2 = (LinearLayout) view.findViewById(R.id.LLv2);
			nameTV = (TextView) view.findViewById(R.id.nameTV);
			statusTV = (TextView) view.findViewById(R.id.statusTV);
			typeNameTV = (TextView) view.findViewById(R.id.typeNameTV);
			backAmountTV = (TextView) view.findViewById(R.id.backAmountTV);
			investTimeTV = (TextView) view.findViewById(R.id.investTimeTV);
			investAmountTV = (TextView) view.findViewById(R.id.investAmountTV);
			deadlineTV = (TextView) view.findViewById(R.id.deadlineTV);
			startTimeTV = (TextView) view.findViewById(R.id.startTimeTV);
			rateTV = (TextView) view.findViewById(R.id.rateTV);
			endTimeTV = (TextView) view.findViewById(R.id.endTimeTV);
			expand_value = (LinearLayout) view.findViewById(R.id.expand_value);
			icon_value = (ImageView) view.findViewById(R.id.icon_value);
			sListView = (ListView) view.findViewById(R.id.sListView);
			allJoinBT = (Button) view.findViewById(R.id.allJoinBT);
			mainInfoLL = (LinearLayout) view.findViewById(R.id.mainInfoLL);
			itemAdapter = new ReturnItemAdapter();
			sListView.setAdapter(itemAdapter);
		}
		View line;
		private ListView sListView;
		ReturnItemAdapter itemAdapter;
	}

	class ReturnItemAdapter extends Base2Adapter {

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ReturnItemViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				convertView = getLayoutInflater(parent.getContext()).inflate(
						R.layout.itme_syjlv_array, null);
				holder = new ReturnItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ReturnItemViewHolder) convertView.getTag();
			}
			// Even positions get opaque white and odd ones the font_color_gray_f4 resource. The
			// colour is set on every bind, so recycled rows follow their new position.
			if (position % 2 == 0) {
				holder.itmeBackground.setBackgroundColor(0xffffffff);
			} else {
				holder.itmeBackground.setBackgroundColor(parent.getContext()
						.getResources().getColor(R.color.font_color_gray_f4));
			}
			if (dataList != null && dataList.size() > 0) {
				OnePlanIncome item = (OnePlanIncome) dataList
						.get(position);
				// Shown as "index(backType)", e.g. index 3 with type X reads "3(X)".
				holder.indexTV.setText(item.getIndex()+"("+item.getBackType()+")");
				holder.planTV.setText(item.getPlanBackAmount());
				holder.timeTV.setText(item.getPlanBackTime());
				
				String realBackAmount  = item.getRealBackAmount();
				// The actual repaid amount falls back to "--" when StringUtils.isNotEmpty rejects
				// it.
				if(StringUtils.isNotEmpty(realBackAmount)){
					holder.actualTV.setText(realBackAmount);
				}else{
					holder.actualTV.setText("--");
				}
				
			}
			return convertView;
		}
		class ReturnItemViewHolder {

			TextView indexTV, planTV, timeTV, actualTV;
			LinearLayout itmeBackground;

			public ReturnItemViewHolder(View view) {
				indexTV = (TextView) view.findViewById(R.id.indexTV);
				planTV = (TextView) view.findViewById(R.id.planTV);
				actualTV = (TextView) view.findViewById(R.id.actualTV);
				timeTV = (TextView) view.findViewById(R.id.timeTV);
				itmeBackground = (LinearLayout) view
						.findViewById(R.id.itmeBackground);
				view.setTag(this);
			}
		}
	}
	private int status;
	Context context;
	public OnePlanRecordListAdapter(Context context, int status) {
		this.context = context;
		this.status = status;
	}
}
