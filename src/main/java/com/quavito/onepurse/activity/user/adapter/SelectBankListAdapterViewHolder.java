/*
 * Caches the bank-name label of one row in the plain bank list.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;

class SelectBankListAdapterViewHolder {
    TextView bankTV;

    public SelectBankListAdapterViewHolder(View convert) {
        bankTV = (TextView) convert.findViewById(R.id.tv_bank);
    }
}
