/*
 * Caches the four labels and the row container of a repayment-schedule row. They are looked up
 * once when the row is inflated, so binding needs no further findViewById calls.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;

class MyInvestRepayAdapterViewHolder {
    final MyInvestRepayAdapter adapter;
    LinearLayout itemLL;
    TextView planTV, timeTV, statusTV, accountTV;

    public MyInvestRepayAdapterViewHolder(MyInvestRepayAdapter adapter, View convert) {
        this.adapter = adapter;
        itemLL = (LinearLayout) convert.findViewById(R.id.item_ll);
        accountTV = (TextView) convert.findViewById(R.id.tv_value);
        planTV = (TextView) convert.findViewById(R.id.tv_plan);
        timeTV = (TextView) convert.findViewById(R.id.tv_time);
        statusTV = (TextView) convert.findViewById(R.id.tv_status);
    }
}
