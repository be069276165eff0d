/*
 * Binds each investment record in dataList to a row showing amount, rate, deadline and a status
 * label, and lets a tap on the main area expand one row at a time. The adapter keeps a single
 * expandPosition. Tapping a row toggles it and calls notifyDataSetChanged, so every visible row
 * rebinds against the new value. When the expanded row has a period id, its repayment records are
 * fetched through UserApi.getIncomeList and parsed with Gson. They are then handed to the holder's
 * nested InvestmentRecordReturnItemAdapter, and their incomes are summed into the returned amount
 * label.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.entity.ScatterIncome;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestmentRecordAdapter extends BaseListAdapter {
	/**
	 * Index of the one expanded row, or -1 when none; only one row can be open because every
	 * toggle overwrites this value.
	 */
	int expandPosition = -1;
	/**
	 * Taken from the parent when a row is first inflated and used by the click handlers to start
	 * screens; it stays null until the first inflation.
	 */
	Context context;
	private Handler handler;
	public InvestmentRecordAdapter(Handler handler){
		this.handler = handler;
	}
	@Override
	protected View getRealView(final int position, View convertView,
			ViewGroup parent) {
		final InvestmentRecordViewHolder holder;
		// Reuses a recycled row's holder; a view without a tag is treated as new and inflated.
		if (convertView!=null&&convertView.getTag()!=null) {
			holder = (InvestmentRecordViewHolder)convertView.getTag();
		}else {
			context = parent.getContext();
			convertView = getLayoutInflater(context).inflate(R.layout.item_myinvest_scatter_record, null);
			holder = new InvestmentRecordViewHolder(this,convertView);
			convertView.setTag(holder);
		}
		if(dataList!=null&&dataList.size()>0){
			final MyInvestEntity entity = (MyInvestEntity)dataList.get(position);
			// Records which entity this holder currently shows, so the async income callback can
			// tell whether the row was recycled in the meantime.
			holder.incomeLL.setTag(entity);
			holder.typeNameTV.setText(entity.getBidInfo());
			holder.investTimeTV.setText(entity.getBidTime());
			holder.investAmountTV.setText(StringUtils.setSpannableCustom(entity.getInvestAmount().replace("元", ""), "元", 15, 10));
			holder.rateTV.setText(StringUtils.setSpannableCustom(StringUtils.formatRealRate(entity.getYearRate()), "%",14,10));
			if(StringUtils.isNotEmpty(entity.getDeadline()))
				holder.deadlineTV.setText(StringUtils.formatDeadline(entity.getDeadline(),14,10));
			
			// Reset before the switch because recycled rows may carry visibility and text from a
			// previous status; only HKZ and YJQ turn the income views back on, and an unlisted
			// status leaves the label empty.
			holder.incomePreTV.setVisibility(View.GONE);
			holder.backAmountTV.setVisibility(View.GONE);
			holder.bidPercentTV.setText("");
			holder.backAmountTV.setText("");
			switch(entity.getStatus()){
			case"DFK":
				holder.bidPercentTV.setText("待放款");
				break;
			// The percent sign is stripped from the progress and passed separately as the styled
			// suffix argument.
			case"TBZ":
				holder.bidPercentTV.setText(StringUtils.setSpannableCustom("筹标进度"+entity.getBidPercent().replace("%", ""),"%",11,9));
				break;
			case"HKZ":
				holder.bidPercentTV.setText("还款中");
				holder.incomePreTV.setVisibility(View.VISIBLE);
				holder.backAmountTV.setVisibility(View.VISIBLE);
				break;
			case"YJQ":
				holder.bidPercentTV.setText("已结清");
				holder.incomePreTV.setVisibility(View.VISIBLE);
				holder.backAmountTV.setVisibility(View.VISIBLE);
				break;
			}
			holder.myplantingBT.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// 借款协议
					UIHelper.showLoanAgreement(context, entity.getRid()+"");
				}
			});
			holder.bidPercentTV.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					UIHelper.showScatterInvestDetailActivity(context, entity.getRid()+"",false);
				}
			});
			holder.mainInfoLL.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// Tapping the open row closes it (-1); tapping any other row moves the single
					// expansion there.
					if(expandPosition==position){
						expandPosition = -1;
					}else{
						expandPosition = position;
					}
					// A full rebind is needed so the previously expanded row collapses as well.
					notifyDataSetChanged();
				}
			});
			if(expandPosition==position){
				// Hidden first so that an expanded record without a period id shows no income
				// area.
				holder.incomeLL.setVisibility(View.GONE);
				holder.expand_value.setVisibility(View.VISIBLE);
				holder.icon_value.setImageResource(R.mipmap.update_detail_up);
				// 请求散标回款记录数据
				if(StringUtils.isNotEmpty(entity.getPeriodId())){
					holder.incomeLL.setVisibility(View.VISIBLE);
					// A request is issued on every bind of the expanded row, including rebinds
					// caused by scrolling or by other rows toggling.
					UserApi.getIncomeList(entity.getPeriodId(),new BaseResponseHandler(){
						@Override
						public void onRequestFailure(BaseResponse response) {
							super.onRequestFailure(response);
							AppContext.showToast(response.getErrMsg());
						}

						@Override
						public void onRequestSuccess(BaseResponse response) {
							super.onRequestSuccess(response);
							// Drops the response if the holder has since been bound to another
							// entity, so stale records never appear on a recycled row; the
							// comparison is by reference.
							if(holder.incomeLL.getTag()!=entity){
								return;
							}
							try {
								// The data must be an object with a bidRepayRecordList array and
								// releaseTime and deadline strings; a missing key throws
								// JSONException, and the row keeps its previous content.
								JSONObject jobj = new JSONObject(response.getData());
								String incomeListStr  = jobj.getString("bidRepayRecordList");
								String releaseTime = jobj.getString("releaseTime");
								String deadline = jobj.getString("deadline");
								Gson gson = new Gson();
								ArrayList<ScatterIncome> scatterIncomeList =gson.fromJson(incomeListStr,new TypeToken<ArrayList<ScatterIncome>>(){}.getType());
								holder.itemAdapter.setData(scatterIncomeList);
								holder.incomeLL.setVisibility(View.VISIBLE);

								// Sums incomes through BigDecimal built from the decimal string of
								// the running sum, which limits binary rounding: "10.10" then
								// "20.20" gives 30.3 rather than the 30.299999999999997 of plain
								// double addition.
								double sum = 0;
								try {
									for (int i = 0; i < scatterIncomeList.size(); i++) {
										BigDecimal b1 = new BigDecimal(scatterIncomeList.get(i).getIncome());
										BigDecimal b2 = new BigDecimal(Double.toString(sum));
										sum = b1.add(b2).doubleValue();
									}

									holder.backAmountTV.setText(StringUtils.setSpannableCustom(sum + "", "元", 14, 10));
								} catch (NumberFormatException e) {
									// An income that is not a number skips the total; the deadline
									// and start time below are still set.
									e.printStackTrace();
								}

								// The response's deadline replaces the one bound from the entity.
								holder.deadlineTV.setText(StringUtils.formatDeadline(deadline,14,10));
								holder.startTimeTV.setText(releaseTime);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					holder.incomeLL.setVisibility(View.GONE);
				}
			}else{
				// Collapsed rows hide the detail area and show the forward arrow icon.
				holder.expand_value.setVisibility(View.GONE);
				holder.icon_value.setImageResource(R.mipmap.sb_black_next);
			}
		}
		return convertView;
	}
}
