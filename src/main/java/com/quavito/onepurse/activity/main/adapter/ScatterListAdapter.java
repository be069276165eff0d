/*
 * Binds ScatteredInvestmentEntity items into the same row layout the credit list uses,
 * keechat_in_bads_creditbid_list_item, and repurposes its views. Rows carrying a ViewHolder tag
 * are reused. Each scattered item then fills the rate from yearRate, the term from creditMonth,
 * the amount from creditAmount, and the progress, repayment way and state icon. The transfer tag
 * is hidden, the coupon tag shown and the profit views made invisible. A null item returns the row
 * unchanged, and any other non-null item only hides the coupon tag.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.CycleView;
import com.quavito.onepurse.entity.ScatteredInvestmentEntity;

/**
 * 分散投列表的adapter
 */
public class ScatterListAdapter extends BaseListAdapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.keechat_in_bads_creditbid_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (getItem(position) != null) {
            // Hidden for any non-null item and shown again below for scattered ones, so a
            // non-scattered item ends with it hidden.
            holder.couponTagTV.setVisibility(View.GONE);
            if (getItem(position) instanceof ScatteredInvestmentEntity) {
                holder.transferTagTV.setVisibility(View.GONE);
                holder.couponTagTV.setVisibility(View.VISIBLE);
                ScatteredInvestmentEntity item = (ScatteredInvestmentEntity) getItem(position);

                // 设置利率
                String rateStr = StringUtils.formatRealRate(item.getYearRate());
                // The yearRate text is formatted and paired with a "%" suffix at sizes 28 and 14.
                holder.activityEarningsPercentTV.setText(StringUtils.setSpannableCustom(rateStr, "%", 28, 14));
                // 设置期限
                holder.activityDurationTV.setText(StringUtils.formatDeadline(item.getCreditMonth() + "", 16, 12));
                // 设置标题
                holder.activityTitleTV.setText(item.getTitle());
                // 设置金额
                holder.bidAvailableMoneyTV.setText(StringUtils.setSpannableCustom(StringUtils.formatTenThousands(item.getCreditAmount()),
                        "万", 16, 12));
                // The ring is only updated for a non-empty percent, so an empty one leaves a
                // recycled row's earlier progress.
                if (!StringUtils.isEmpty(item.getPercent())) {
                    try {
                        // "60%" becomes 60f after the "%" is stripped. Text that still fails to
                        // parse is logged and the ring stays as it was.
                        float progress = Float.valueOf(StringUtils.removeSymbol(item.getPercent(), "%"));
                        holder.investPercentView.setProgress(progress);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                String repayWay = item.getRepaymentWay();

                // An empty repayment way hides the view, so a recycled row does not show another
                // item's value.
                if (StringUtils.isNotEmpty(repayWay)) {
                    holder.repaymentWayTV.setVisibility(View.VISIBLE);
                    holder.repaymentWayTV.setText(repayWay);
                } else {
                    holder.repaymentWayTV.setVisibility(View.GONE);
                }
                // A null percent shows the bidding icon. Any value containing "100" shows the withhold icon.
                if (item.getPercent() == null || !item.getPercent().contains("100")) {
                    // A null percent, or one without "100", shows the scatter bidding icon.
                    // Otherwise the row shows the withhold icon that the credit list also uses.
                    holder.bidStateIV.setImageResource(R.mipmap.ico_bidding_scatter);
                } else {
                    holder.bidStateIV.setImageResource(R.mipmap.ico_withhold);
                }
                // INVISIBLE rather than GONE keeps the profit views' space in the layout, so the
                // row's other views stay where they are in the credit list.
                holder.profitTagTV.setVisibility(View.INVISIBLE);
                holder.profitAmountTV.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Looked up once per inflated row, with the same ids as the credit list's holder because both
     * adapters inflate the same layout.
     */
    static class ViewHolder {
        TextView activityEarningsPercentTV;
        TextView activityDurationTV;
        TextView activityTitleTV;
        TextView bidAvailableMoneyTV;
        CycleView investPercentView;
        ImageView bidStateIV;
        TextView transferTagTV;
        TextView profitAmountTV;
        TextView profitTagTV;
        TextView couponTagTV;
        TextView repaymentWayTV;

        public ViewHolder(View view) {
            this.activityEarningsPercentTV = (TextView) view.findViewById(R.id.activity_earnings_percent_TV);
            this.activityDurationTV = (TextView) view.findViewById(R.id.activity_duration_TV);
            this.activityTitleTV = (TextView) view.findViewById(R.id.activity_title_TV);
            this.bidAvailableMoneyTV = (TextView) view.findViewById(R.id.bid_available_money_TV);
            this.investPercentView = (CycleView) view.findViewById(R.id.invest_percent_View);
            this.bidStateIV = (ImageView) view.findViewById(R.id.bid_state_IV);
            this.transferTagTV = (TextView) view.findViewById(R.id.transfer_tag_TV);
            this.profitAmountTV = (TextView) view.findViewById(R.id.profit_amount_TV);
            this.profitTagTV = (TextView) view.findViewById(R.id.profit_tag_TV);
            this.couponTagTV = (TextView) view.findViewById(R.id.coupon_tag_TV);
            this.repaymentWayTV = (TextView) view.findViewById(R.id.repayment_way_TV);
        }
    }
}
