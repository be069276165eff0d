/*
 * Caches the amount and date labels of a red-packet record row, looked up once when the row is
 * inflated.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;

class RedPackageRecordAdapterViewHolder {
    TextView recordMoneyTV, recordDateTV;

    public RedPackageRecordAdapterViewHolder(View convert) {
        recordMoneyTV = (TextView) convert.findViewById(R.id.tv_record_money);
        recordDateTV = (TextView) convert.findViewById(R.id.tv_record_date);
    }
}
