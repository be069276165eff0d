package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.common.view.CycleView;

/**
 * Caches the child views of one credit row, so that lookups by id happen only once per inflated
 * view.
 */
class CreditListAdapter$ViewHolder {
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

    /**
     * Every id must exist in the inflated layout. A missing id leaves its field null, and the
     * adapter's later calls on it would throw.
     */
    public CreditListAdapter$ViewHolder(View view) {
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
