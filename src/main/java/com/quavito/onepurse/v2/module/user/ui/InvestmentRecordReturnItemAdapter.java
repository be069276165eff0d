/*
 * Fills each row of the nested repayment list inside an expanded investment row, alternating white
 * and gray backgrounds by position. It accepts two item kinds: ScatterIncome, labeled with its
 * zero-based position, and OnePlanInvestListEntity.OnePlanIncome, labeled with its own index.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.entity.OnePlanInvestListEntity;
import com.quavito.onepurse.entity.ScatterIncome;

class InvestmentRecordReturnItemAdapter extends Base2Adapter {
	/**
	 * The outer adapter given at construction; not read in this class.
	 */
	final InvestmentRecordAdapter adapter;

	public InvestmentRecordReturnItemAdapter(
			InvestmentRecordAdapter invest) {
		super();
		adapter = invest;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvestmentRecordReturnItemViewHolder holder;
		if(convertView!=null&&convertView.getTag()!=null){
			holder = (InvestmentRecordReturnItemViewHolder)convertView.getTag();
		}else{
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.itme_syjlv_array, null);
			holder = new InvestmentRecordReturnItemViewHolder(this,convertView);
			convertView.setTag(holder);
		}
		// The background is set before the data check, so on reused views even rows stay white and
		// odd rows gray.
		if(position%2 == 0){
			holder.itmeBackground.setBackgroundColor(Color.WHITE);
		}else{
			holder.itmeBackground.setBackgroundColor(parent.getContext().getResources().getColor(R.color.font_color_gray_f4));
		}
		if(dataList!=null&&dataList.size()>0){
			// The list must hold only these two types; any item that is not a ScatterIncome is
			// cast to OnePlanIncome.
			if(dataList.get(position) instanceof ScatterIncome){
				ScatterIncome entity = (ScatterIncome)dataList.get(position);
				// The label is the position followed by the type in parentheses; position 0 with
				// type X shows "0(X)".
				holder.indexTV.setText(position+"("+entity.getType()+")");
				holder.planTV.setText(entity.getIncome());
				holder.actualTV.setText(entity.getStatus());
				holder.timeTV.setText(entity.getRepaymentDate());
			}else{
				OnePlanInvestListEntity.OnePlanIncome entity = (OnePlanInvestListEntity.OnePlanIncome)dataList.get(position);
				holder.indexTV.setText(entity.getIndex()+"("+entity.getBackType()+")");
				holder.planTV.setText(entity.getPlanBackAmount());
				holder.actualTV.setText(entity.getRealBackAmount());
				holder.timeTV.setText(entity.getPlanBackTime());
			}
		}
		return convertView;
	}

}
