/*
 * Binds CreditBidEntity items to rows of a list. A recycled row is reused when it already carries
 * a ViewHolder tag, and otherwise the layout is inflated and its child views are cached in a new
 * holder. Each credit item then fills the rate, term, title, transfer amount, progress ring,
 * repayment way, state icon and profit amount. A null item returns the row unchanged. A non-null
 * item of another type only hides the coupon tag, and everything else keeps what the recycled row
 * last showed.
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
import com.quavito.onepurse.entity.CreditBidEntity;

/**
 * 债权列表的adapter
 */
public class CreditListAdapter extends BaseListAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view without a tag counts as fresh and is inflated anew, because the holder read from
		// a null tag would be null and the first setter below would throw.
		if (convertView == null || convertView.getTag() == null) {
			// Inflated with a null parent, so the layout attributes of the item's root are not
			// resolved against the list.
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.keechat_in_bads_creditbid_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        if (getItem(position) != null) {
            // Hidden before the type check, so a recycled row never keeps a coupon tag that was
            // shown earlier.
            holder.couponTagTV.setVisibility(View.GONE);
            if (getItem(position) instanceof CreditBidEntity) {
                CreditBidEntity item = (CreditBidEntity) getItem(position);
                // 设置利率
                String rateStr = StringUtils.formatRealRate(item.getRate());
                // The formatted rate and its "%" suffix go to the spannable helper together with
                // the two sizes 28 and 14.
                holder.activityEarningsPercentTV.setText(StringUtils.setSpannableCustom(rateStr, "%", 28, 14));
                // 设置期限
                holder.activityDurationTV.setText(StringUtils.formatDeadline(item.getTerm() + "", 16, 12));
                // 设置标题
                holder.activityTitleTV.setText(item.getTitle());
                // 设置金额
                holder.bidAvailableMoneyTV.setText(StringUtils.setSpannableCustom(StringUtils.formatTenThousands(item.getTransferAmount()),
                    "万", 16, 12));
                // The ring is only updated when percent is non-empty, so with an empty percent a
                // recycled row keeps the ring value of the item it showed before.
                if (!StringUtils.isEmpty(item.getPercent())) {
                    try {
                        // The "%" sign is stripped before parsing, so "45.5%" becomes 45.5f. Text
                        // that still fails to parse is logged, and the ring keeps its previous
                        // value.
                        float progress = Float.valueOf(StringUtils.removeSymbol(item.getPercent(), "%"));
                        holder.investPercentView.setProgress(progress);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                String repayWay = item.getRepaymentWay();

                // The view is hidden when the text is empty, so a recycled row does not show
                // another item's repayment way.
                if (StringUtils.isNotEmpty(repayWay)) {
                    holder.repaymentWayTV.setVisibility(View.VISIBLE);
                    holder.repaymentWayTV.setText(repayWay);
                } else {
                    holder.repaymentWayTV.setVisibility(View.GONE);
                }
                // Set visible on every credit bind because the recycled row may arrive with it
                // hidden.
                holder.transferTagTV.setVisibility(View.VISIBLE);
                // This runs even when the percent is empty or null, and a null percent shows the
                // bidding icon. Any percent containing "100", such as "100%" or "1000", shows the withhold
                // icon.
                if (item.getPercent() == null || !item.getPercent().contains("100")) {
                    holder.bidStateIV.setImageResource(R.mipmap.ico_bidding);
                } else {
                    holder.bidStateIV.setImageResource(R.mipmap.ico_withhold);
                }
                holder.profitTagTV.setVisibility(View.VISIBLE);
                holder.profitAmountTV.setVisibility(View.VISIBLE);
                // The profit tag and amount are made visible just above, so a row reused in a
                // hidden state shows them again. The amount goes through formatAmount and is given
                // a "元" suffix with sizes 13 and 10.
                holder.profitAmountTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount(item.getProfitAmount()),
                    "元", 13, 10));
            }
        }
        return convertView;
    }

    /**
     * Looked up once per inflated row so later binds skip findViewById. Each field maps to one id
     * in keechat_in_bads_creditbid_list_item.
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
