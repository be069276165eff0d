/*
 * Caches the name label, bank image, checkbox and a number label of one row in the single-choice
 * bank list. The checkbox id must match the one updateItem looks up on on-screen rows.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;

class SelectBankListAdapterV2ViewHolder {
    TextView bankTV;
    SimpleDraweeView bankcardIV;
    private TextView numTV;
    CheckBox selectedCB;

    public SelectBankListAdapterV2ViewHolder(View convert) {
        bankTV = (TextView) convert.findViewById(R.id.tv_bank);
        numTV = (TextView) convert.findViewById(R.id.tv_num);
        bankcardIV = (SimpleDraweeView) convert.findViewById(R.id.drsv_bank_card);
        selectedCB = (CheckBox) convert.findViewById(R.id.cb_bank_list);
    }
}
