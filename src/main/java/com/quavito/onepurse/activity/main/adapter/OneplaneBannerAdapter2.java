/*
 * Binds one-plan investment rows from Base2Adapter's dataList, each item an OnePlanEntity. getView
 * reuses a tagged ViewHolder, then shows the rate as given, the plan name, join count, remaining
 * amount and cycle. Tapping the info area opens the detail screen for the item's plan type. The
 * bid image and the amount text both depend on whether amount is a positive number.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.OnePlanEntity;

/**
 * Title: OneplaneBannerAdapter2
 * <p/>
 * Description:首页一点计划 banner适配器
 */
public class OneplaneBannerAdapter2 extends Base2Adapter {
    Context mContext;
    private LayoutInflater inflater;
    private Typeface tf;

    public OneplaneBannerAdapter2(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {

            convertView = inflater.inflate(R.layout.item_oneplan_investment, null);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With a null or empty dataList the row is returned as inflated or as last used.
        if (dataList != null && dataList.size() > 0) {
            // The cast assumes every entry is an OnePlanEntity; final lets the click listener
            // below capture it.
            final OnePlanEntity entity = (OnePlanEntity) dataList.get(position);
            String amount = entity.getAmount();
            // isNotEmpty is checked first, so Double.valueOf never sees an empty string: "1200"
            // shows btn_plan_bid, while "0" or "" shows btn_plan_bid_no.
            if (StringUtils.isNotEmpty(amount) && Double.valueOf(amount) > 0)
                holder.bidPlanIV.setImageResource(R.mipmap.btn_plan_bid);
            else {
                holder.bidPlanIV.setImageResource(R.mipmap.btn_plan_bid_no);
                // Reset so the remaining-amount line below formats "0" instead of an empty or
                // non-positive value.
                amount = "0";
            }
            // Unlike OneplaneBannerAdapter, the rate string is shown as received, without scaling
            // by 100.
            holder.rateTV.setText(StringUtils.setSpannableCustom(entity.getRate(), "%", 26, 15));
            holder.bidNameTV.setText(entity.getPlanName());
            holder.bidNameTV.setTypeface(tf);
            holder.joinNumTV.setText(entity.getCount() + "人已加入");
            holder.remaindAmountTV.setText("可投金额: " + StringUtils.formatAmount(amount) + "元");
            holder.durationTV.setText(StringUtils.setSpannableCustom(entity.getCycle(), "个月", 25, 13));

            // Only infoLL responds to taps; it opens the detail screen with this item's plan type.
            holder.infoLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showOnePlanDetailActivity(mContext, entity.getPlanType());
                }
            });
        }

        return convertView;
    }

    class ViewHolder {

        final OneplaneBannerAdapter2 adapter;

        ImageView bidPlanIV;
        TextView rateTV;
        TextView bidNameTV;
        TextView joinNumTV;
        TextView remaindAmountTV;
        TextView durationTV;
        LinearLayout infoLL;

        public ViewHolder(OneplaneBannerAdapter2 oneplaneBannerAdapter, View view) {
            adapter = oneplaneBannerAdapter;
            bidPlanIV = (ImageView) view.findViewById(R.id.bidPlanIV);
            joinNumTV = (TextView) view.findViewById(R.id.joinNumTV);
            remaindAmountTV = (TextView) view.findViewById(R.id.remaindAmountTV);
            rateTV = (TextView) view.findViewById(R.id.rateTV);
            durationTV = (TextView) view.findViewById(R.id.durationTV);
            bidNameTV = (TextView) view.findViewById(R.id.bidNameTV);
            infoLL = (LinearLayout) view.findViewById(R.id.infoLL);
        }
    }
}
