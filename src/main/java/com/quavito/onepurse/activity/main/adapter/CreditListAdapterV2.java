/*
 * Binds CreditBidEntity items to the v2 credit row layout and reuses recycled rows through a
 * ViewHolder kept in the view tag. Compared with the first credit adapter, the "利率" and "期限"
 * labels are written into the text and the rate is built with setSpannableColor. The bid state is
 * a text badge with a drawable background rather than an icon. Null items and items of other types
 * return the row untouched, so it keeps whatever it last showed.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.CycleView;
import com.quavito.onepurse.entity.CreditBidEntity;

/**
 * 债权列表的adapter
 */
public class CreditListAdapterV2 extends BaseListAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.keechat_in_bads_creditbid_list_item_v2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        if (getItem(position) != null && getItem(position) instanceof CreditBidEntity) {
            CreditBidEntity item = (CreditBidEntity) getItem(position);
            // 设置利率
            String rateStr = StringUtils.formatRealRate(item.getRate());
          // The label, the formatted rate and the " %" sign are passed with three colours and the
          // two sizes 30 and 16.
          holder.activityEarningsPercentTV.setText(StringUtils.setSpannableColor("利率 ", rateStr, " %", "#333333", "#FF5F5F",
            "#FF5F5F", 30, 16));
            // 设置期限
            holder.activityDurationTV.setText("期限 " + StringUtils.formatDeadline(item.getTerm() + "", 16, 16));
            // 设置标题
            holder.activityTitleTV.setText(item.getTitle());
            // 设置金额
            holder.bidAvailableMoneyTV.setText(StringUtils.setSpannableCustom(StringUtils.formatTenThousands(item.getTransferAmount()),
                "万", 16, 12));
            // The ring is only updated for a non-empty percent, so an empty percent leaves a
            // recycled row's earlier progress.
            if (!StringUtils.isEmpty(item.getPercent())) {
                try {
                    // "80%" is parsed as 80f once the "%" is removed. Unparseable text is logged
                    // and the ring is left as it was.
                    float progress = Float.valueOf(StringUtils.removeSymbol(item.getPercent(), "%"));
                    holder.investPercentView.setProgress(progress);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // A null percent is shown as still open for bidding. Any value
            // containing "100" is shown as recovered.
            if (item.getPercent() == null || !item.getPercent().contains("100")) {
                // Each branch sets both the badge text and its background, so a recycled badge
                // never keeps the colour of the other state.
                holder.bidStateTV.setText("抢标中");
                holder.bidStateTV.setBackgroundResource(R.drawable.solid_fece45_3radius);
            } else {
                holder.bidStateTV.setText("已回收");
                holder.bidStateTV.setBackgroundResource(R.drawable.solid_999999_3radius);
            }
            // 设置额外让利
            holder.profitAmountTV.setText(StringUtils.setSpannableColor("额外让利 ", item.getProfitAmount() + "元",  "#999999", "#FF5F5F"));
        }
        // Returned even when the item was skipped, in which case the row's content is whatever the
        // recycled view held.
        return convertView;
    }

    /**
     * Holds the v2 row's child views, which are looked up once when the row is inflated and reused
     * on every later bind of that row.
     */
    static class ViewHolder {
        TextView activityEarningsPercentTV;
        TextView activityDurationTV;
        TextView activityTitleTV;
        TextView bidAvailableMoneyTV;
        CycleView investPercentView;
        TextView profitAmountTV;
        private TextView profitTagTV;
        TextView bidStateTV;

        public ViewHolder(View view) {
            this.activityEarningsPercentTV = (TextView) view.findViewById(R.id.activity_earnings_percent_TV);
            this.activityDurationTV = (TextView) view.findViewById(R.id.activity_duration_TV);
            this.activityTitleTV = (TextView) view.findViewById(R.id.activity_title_TV);
            this.bidAvailableMoneyTV = (TextView) view.findViewById(R.id.bid_available_money_TV);
            this.investPercentView = (CycleView) view.findViewById(R.id.invest_percent_View);
            this.profitAmountTV = (TextView) view.findViewById(R.id.profit_amount_TV);
            this.profitTagTV = (TextView) view.findViewById(R.id.profit_tag_TV);
            // The state badge of the v2 layout is a TextView, where the first credit layout uses
            // an ImageView.
            this.bidStateTV = (TextView) view.findViewById(R.id.bid_state_TV);
        }
    }
}
