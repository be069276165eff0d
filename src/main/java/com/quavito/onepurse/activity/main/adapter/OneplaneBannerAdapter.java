/*
 * Builds the home-page plan banner pages for a ViewFlowAdapter whose items are either Integer
 * values or OnePlanEntity objects. getView reuses a tagged ViewHolder when it can, then picks the
 * branch by the item's runtime type. An Integer gets fixed content with an 8% rate, 60 days and a
 * detail link for one set plan type. An entity has its rate, cycle, back type text, join count and
 * join-button text filled from its fields. Items of any other type leave the row as inflated or as
 * last used.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.activity.main.adapter.ViewFlowAdapter;
import com.quavito.onepurse.entity.OnePlanEntity;

import java.util.List;

/**
 * Title: OneplaneBannerAdapter
 * <p>
 * Description:首页一点计划 banner适配器
 */
public class OneplaneBannerAdapter extends ViewFlowAdapter {
    Context mContext;
    private LayoutInflater inflater;
    private Resources resources;
    private Typeface tf;

    /**
     * The data list goes to ViewFlowAdapter; resources is kept for the colour lookups in getView.
     */
    public OneplaneBannerAdapter(Context context, List data) {
        super(data);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        resources = context.getResources();
    }


    @Override
    protected int getRelativePosition(int position) {
        return super.getRelativePosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final ViewHolder holder;
        // A view without a tag holder is treated as new and inflated again, so every row used
        // below has a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {

            convertView = inflater.inflate(R.layout.layout_invest_one_plan, null);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getItem(position) instanceof Integer) {

            int realPosition = (Integer) getItem(position);
            // This branch sets the rate, duration and type text but never writes joinPopulationTV
            // or bearingTypeTV text, so a reused row can still show those from an earlier entity.
            holder.investOnePlanTypeTV.setText("");
            holder.investOnePlanTypeTV.setTypeface(tf);
            // Resource 0 clears the background; the button's text stays white on its own background.
            holder.onePlanBGLL.setBackgroundResource(0);
            holder.bearingTypeTV.setBackgroundResource(0);
            holder.onePlanJoinInBT.setTextColor(resources.getColor(android.R.color.white));
            holder.investPercentConversionTV.setText(StringUtils.setSpannableCustom("8", "%", 24, 14));
            holder.investDurationTV.setText(StringUtils.setSpannableCustom("60", "天", 24, 12));
            holder.onePlanJoinInBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens the detail screen for a fixed plan type rather than one read
                    // from the item.
                    UIHelper.showOnePlanDetailActivity(mContext,"月月宝");
                }
            });
        } else if (getItem(position) instanceof OnePlanEntity) {

            OnePlanEntity entity = (OnePlanEntity) getItem(position);
            // Final so the click listener below can capture the plan type of this item.
            final String planType = entity.getPlanType();
            holder.onePlanBGLL.setBackgroundResource(0);
            holder.bearingTypeTV.setBackgroundResource(0);
            holder.onePlanJoinInBT.setTextColor(resources.getColor(android.R.color.white));
            holder.investOnePlanTypeTV.setText(planType);
            holder.investOnePlanTypeTV.setTypeface(tf);
            // Rate is a fraction string scaled to percent in float arithmetic: "0.08" becomes 8.0,
            // shown as "8.0%".
            holder.investPercentConversionTV.setText(StringUtils.setSpannableCustom(Float.parseFloat(entity.getRate()) * 100 + "", "%", 24, 14));
            holder.investDurationTV.setText(StringUtils.setSpannableCustom(entity.getCycle(), "个月", 24, 12));
            holder.bearingTypeTV.setText(entity.getBackType());
            holder.joinPopulationTV.setText(StringUtils.setSpannableCustom(entity.getCount() + "人", "已加入", 15, 12));
            holder.onePlanJoinInBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showOnePlanDetailActivity(mContext, planType);
                }
            });
            // Amount decides the button text: "500" gives 加入, while "0" or any negative value
            // gives 已投满.
            String amount = entity.getAmount();
            try {
                if (Float.valueOf(amount) > 0) {
                    holder.onePlanJoinInBT.setText("加入");

                } else {
                    holder.onePlanJoinInBT.setText("已投满");

                }
            } catch (NumberFormatException e) {
                // An amount that does not parse is only logged, so the button keeps the text it
                // already had, which for a reused row is the previous item's.
                e.printStackTrace();
            }


        }


        return convertView;
    }

    /**
     * Holds the row's child views, looked up once per inflated row, plus the owning adapter.
     */
    class ViewHolder {

        final OneplaneBannerAdapter adapter;

        TextView joinPopulationTV;
        Button onePlanJoinInBT;
        LinearLayout onePlanBGLL;
        TextView investPercentConversionTV;
        TextView investDurationTV;
        TextView investOnePlanTypeTV;
        private TextView investEarningsStatusTV;
        TextView bearingTypeTV;

        public ViewHolder(OneplaneBannerAdapter oneplaneBannerAdapter, View view) {
            adapter = oneplaneBannerAdapter;
            joinPopulationTV = (TextView) view.findViewById(R.id.joinPopulationTV);
            onePlanJoinInBT = (Button) view.findViewById(R.id.onePlanJoinInBT);
            onePlanBGLL = (LinearLayout) view.findViewById(R.id.onePlanBGLL);
            investPercentConversionTV = (TextView) view.findViewById(R.id.investPercentConversionTV);
            investDurationTV = (TextView) view.findViewById(R.id.investDurationTV);
            investOnePlanTypeTV = (TextView) view.findViewById(R.id.investOnePlanTypeTV);
            bearingTypeTV = (TextView) view.findViewById(R.id.bearingTypeTV);
            investEarningsStatusTV = (TextView) view.findViewById(R.id.investEarningsStatusTV);
        }
    }
}
