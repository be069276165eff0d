package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.common.view.CycleView;

/**
 * Holds the views of one V2 credit row. profitTagTV is looked up but never read.
 */
class CreditListAdapterV2$ViewHolder {
    TextView activityEarningsPercentTV;
    TextView activityDurationTV;
    TextView activityTitleTV;
    TextView bidAvailableMoneyTV;
    CycleView investPercentView;
    TextView profitAmountTV;
    private TextView profitTagTV;
    TextView bidStateTV;

    /**
     * The ids must match the v2 row layout. The V2 adapter calls methods on bidStateTV, so that id
     * must be present.
     */
    public CreditListAdapterV2$ViewHolder(View view) {
        this.activityEarningsPercentTV = (TextView) view.findViewById(R.id.activity_earnings_percent_TV);
        this.activityDurationTV = (TextView) view.findViewById(R.id.activity_duration_TV);
        this.activityTitleTV = (TextView) view.findViewById(R.id.activity_title_TV);
        this.bidAvailableMoneyTV = (TextView) view.findViewById(R.id.bid_available_money_TV);
        this.investPercentView = (CycleView) view.findViewById(R.id.invest_percent_View);
        this.profitAmountTV = (TextView) view.findViewById(R.id.profit_amount_TV);
        this.profitTagTV = (TextView) view.findViewById(R.id.profit_tag_TV);
        this.bidStateTV = (TextView) view.findViewById(R.id.bid_state_TV);
    }
}
