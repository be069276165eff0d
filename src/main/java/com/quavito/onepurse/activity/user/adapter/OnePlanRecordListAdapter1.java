/*
 * Binds investment records to item_myinvest_oneplan rows whose button always opens
 * CreditorListActivity for the record's id, with one row at a time expandable to an income
 * schedule. getRealView reuses the tagged ViewHolder, shows the plan type, raw bid time, amounts
 * and a deadline with a "天" suffix. It toggles expandPosition on a main-area tap and then calls
 * notifyDataSetChanged. When a row is expanded, its holder's ReturnItemAdapter receives the
 * record's OnePlanIncome list.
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
import com.quavito.onepurse.activity.user.CreditorListActivity;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.OnePlanInvestListEntity;
import com.quavito.onepurse.entity.OnePlanInvestListEntity.OnePlanIncome;

import java.util.ArrayList;

public class OnePlanRecordListAdapter1 extends BaseListAdapter {

	@Override
	protected View getRealView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated if there is no view to recycle or it lacks a holder tag;
		// recycled rows keep earlier text until it is overwritten below.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_myinvest_oneplan, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The button label is set before the data check, so it is applied even when dataList is
		// null or empty.
		holder.allJoinBT.setText("查看我的债权");
		if (dataList != null && dataList.size() > 0) {
			final OnePlanInvestListEntity entity = (OnePlanInvestListEntity) dataList
					.get(position);
			holder.typeNameTV.setText(entity.getPlanType());
			holder.backAmountTV.setText(StringUtils.setSpannableCustom(
					StringUtils.formatAmount2(entity.getBackAmount()), "元", 14,
					10));
			holder.investTimeTV.setText(entity.getBidTime());
			holder.investAmountTV.setText(StringUtils.setSpannableCustom(
					StringUtils.formatAmount2(entity.getInvestAmount()), "元",
					14, 10));
			holder.deadlineTV.setText(StringUtils.setSpannableCustom(
					entity.getProjectTimeLimit(), "天", 12, 10));
			holder.startTimeTV.setText(entity.getStartTime());
			// Unlike the amounts, rate and deadline use sizes 12 and 10. An unparsable rate prints
			// its NumberFormatException and leaves rateTV unchanged.
			try {
				holder.rateTV
						.setText(StringUtils.setSpannableCustom(
								Float.valueOf(entity.getRate()) * 100 + "", "%", 12, 10));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			holder.endTimeTV.setText(entity.getEndTime());
			// The listener is replaced on every bind, so a recycled button opens the creditor list
			// of the record now shown, using the id under "id".
			holder.allJoinBT.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CreditorListActivity.class);
					intent.putExtra("id", entity.getId());
					context.startActivity(intent);
				}
			});
			// Same single-row toggle: tapping the expanded row sets -1, tapping another row stores
			// its position, and the full rebind closes the previous one.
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
				// The nested adapter is always updated, with an empty list when income is missing,
				// so a recycled view never shows entries from another record.
				holder.itemAdapter.setData(income != null ? income
						: new ArrayList<OnePlanIncome>());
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
	 * Position of the expanded row, or -1 for none, shared by all rows of this adapter.
	 */
	int expandPosition = -1;
	/**
	 * Holds the row's child views, found once per inflation, plus a per-row ReturnItemAdapter
	 * bound to the nested sListView.
	 */
	class ViewHolder {
		TextView typeNameTV, backAmountTV, investAmountTV, investTimeTV,
				deadlineTV, startTimeTV, rateTV, endTimeTV;
		Button allJoinBT;
		LinearLayout mainInfoLL;
		// 收支记录展开分解底部隐藏组件
		LinearLayout expand_value;
		ImageView icon_value;
		public ViewHolder(View view) {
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
		private ListView sListView;
		ReturnItemAdapter itemAdapter;
	}

	/**
	 * Nested adapter that draws one OnePlanIncome per row with alternating backgrounds.
	 */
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
			// Background is chosen on each bind: white for even positions, the gray resource for
			// odd ones.
			if (position % 2 == 0) {
				holder.itmeBackground.setBackgroundColor(0xffffffff);
			} else {
				holder.itmeBackground.setBackgroundColor(parent.getContext()
						.getResources().getColor(R.color.font_color_gray_f4));
			}
			if (dataList != null && dataList.size() > 0) {
				OnePlanIncome item = (OnePlanIncome) dataList
						.get(position);
				// Text reads "index(backType)", e.g. "2(Y)" for index 2 and type Y. Planned amount
				// and time are shown as given.
				holder.indexTV.setText(item.getIndex()+"("+item.getBackType()+")");
				holder.planTV.setText(item.getPlanBackAmount());
				holder.timeTV.setText(item.getPlanBackTime());
				
				String realBackAmount  = item.getRealBackAmount();
				// A repaid amount that StringUtils.isNotEmpty rejects is shown as "--".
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
				// Tags the row with this holder so that getView can recognise and reuse it.
				view.setTag(this);
			}
		}
	}
	Context context;
	/**
	 * The context is kept for the button listener, which builds its Intent and starts the activity
	 * with it.
	 */
	public OnePlanRecordListAdapter1(Context context) {
		this.context = context;
	}
}
