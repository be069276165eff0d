/*
 * Caches the bank-name and card-number labels of one bank-card row, found once per inflated row.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;

class SelectBankCardAdapterViewHolder {
    TextView bankTV, numTV;

    public SelectBankCardAdapterViewHolder(View convert) {
        bankTV = (TextView) convert.findViewById(R.id.tv_bank);
        numTV = (TextView) convert.findViewById(R.id.tv_num);
    }
}
