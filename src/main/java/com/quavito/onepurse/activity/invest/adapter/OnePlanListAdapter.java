/*
 * Binds plan summaries to rows that show the plan type as title, the annual rate, the term in
 * months, the interest method, the participant count and a join button. getRealView reuses a
 * tagged row or inflates a new one with a ViewHolder, and fills it only when the item at that
 * position is an OnePlanEntity. The rate string is a fraction scaled by 100, so "0.25" displays as
 * 25.0 followed by %. The join button opens the plan detail screen for the plan type. Its label
 * depends on whether the plan's amount is positive.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.OnePlanEntity;

/**
 * 一家计划列表
 */

public class OnePlanListAdapter extends BaseListAdapter {
    /**
     * Context given at construction and used to launch the detail screen; row inflation uses the
     * parent's context instead.
     */
    Context mContext;

    public OnePlanListAdapter(Context context) {

        mContext = context;
    }

    @Override
    protected View getRealView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        if (view != null && view.getTag() != null) {
            // Get the ViewHolder back to get fast UI access
            holder = (ViewHolder) view.getTag();

        } else {
            view = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.layout_invest_one_plan_list_vetical, null);
            holder = new ViewHolder(this, view);
            view.setTag(holder);
        }

        // Items of any other type leave the row showing whatever a recycled view held before.
        if (dataList != null && dataList.size() > 0 && dataList.get(position) instanceof OnePlanEntity) {
            final OnePlanEntity onePlanEntity = (OnePlanEntity) dataList.get(position);
            // Final so the click listener below can capture it for the detail screen.
            final String planType = onePlanEntity.getPlanType();

            holder.oneplaneTitleTV.setText(planType);
            holder.oneplaneTitleTV.setTypeface(tf);
            // 年化收益率
            holder.investPercentConversionTV.setText(StringUtils.setSpannableCustom(
                    (Float.parseFloat(onePlanEntity.getRate()) * 100) + "", "%", 24, 14));

            // 投资期限
            holder.investDurationTV.setText(StringUtils.setSpannableCustom(
                    onePlanEntity.getCycle(), "个月", 24, 10));

            // 计息方式
            holder.bearingTypeTV.setText(onePlanEntity.getBackType());

            // 加入人数
            holder.joinPopulationTV.setText(StringUtils.setSpannableCustom(
                    onePlanEntity.getCount() + "人", "已加入", 15, 12));

            // Rebound on every bind so a recycled row opens the plan it currently shows.
            holder.onePlanJoinInBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 加入，进入一家计划
                    UIHelper.showOnePlanDetailActivity(mContext, planType);
                }
            });
            // For example "1000" sets the label to 加入 and "0" sets 已投满; a non-numeric value is
            // caught, and the label keeps the text from the row's previous use.
            String amount = onePlanEntity.getAmount();
            try{
            if(Float.valueOf(amount)>0){
                holder.onePlanJoinInBT.setText("加入");
            }else{
                holder.onePlanJoinInBT.setText("已投满");
            }}catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Holder view group component only once
     */
    static class ViewHolder {
        final OnePlanListAdapter adapter;
        TextView joinPopulationTV;
        TextView oneplaneTitleTV;
        TextView investPercentConversionTV;
        TextView investDurationTV;
        Button onePlanJoinInBT;
        TextView bearingTypeTV;
        private TextView investEarningsStatusTV;

        /**
         * Looks up each child view once per inflated row so later binds reuse these references
         * instead of searching the view tree again.
         */
        public ViewHolder(OnePlanListAdapter adapter, View view) {
            this.adapter = adapter;
            joinPopulationTV = (TextView) view.findViewById(R.id.joinPopulationTV);
            onePlanJoinInBT = (Button) view.findViewById(R.id.onePlanJoinInBT);
            investPercentConversionTV = (TextView) view.findViewById(R.id.investPercentConversionTV);
            investDurationTV = (TextView) view.findViewById(R.id.investDurationTV);
            oneplaneTitleTV = (TextView) view.findViewById(R.id.oneplaneTitleTV);
            bearingTypeTV = (TextView) view.findViewById(R.id.bearingTypeTV);
            investEarningsStatusTV = (TextView) view.findViewById(R.id.investEarningsStatusTV);
        }
    }

    /**
     * Applied to each bound row's title in getRealView.
     */
    private android.graphics.Typeface tf;

}
