/*
 * Caches the face-value label, the sale-price label and the container whose selected state marks a
 * chosen top-up option; the views are looked up once per inflated row.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;

class RechargePhoneBillAdapterViewHolder {
    final RechargePhoneBillAdapter adapter;
    LinearLayout containerLL;
    TextView phoneBillTV, phoneBillRealTV;

    public RechargePhoneBillAdapterViewHolder(RechargePhoneBillAdapter adapter, View convert) {
        this.adapter = adapter;
        phoneBillTV = (TextView) convert.findViewById(R.id.tv_phone_bill_value);
        phoneBillRealTV = (TextView) convert.findViewById(R.id.tv_phone_bill_real_value);
        containerLL = (LinearLayout) convert.findViewById(R.id.ll_container);
    }
}
