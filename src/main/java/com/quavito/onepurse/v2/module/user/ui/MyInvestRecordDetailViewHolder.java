/*
 * Caches the three text views of one repayment row, so binding a recycled row needs no further
 * view lookups.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;

class MyInvestRecordDetailViewHolder {
    /**
     * The lookups run once per inflated row, and the IDs must exist in the row layout passed in by
     * the adapter.
     */
    public MyInvestRecordDetailViewHolder(MyInvestRecordDetailAdapter adapter, View view) {
        this.adapter = adapter;
        acountTV = (TextView) view.findViewById(R.id.acountTV);
        planTV = (TextView) view.findViewById(R.id.planTV);
        timeTV = (TextView) view.findViewById(R.id.timeTV);
    }

    final MyInvestRecordDetailAdapter adapter;
    TextView acountTV;
    TextView planTV;
    TextView timeTV;
}
