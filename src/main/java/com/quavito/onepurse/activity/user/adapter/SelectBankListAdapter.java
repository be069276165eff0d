/*
 * Binds a plain list of banks, showing only each bank's name in a recycled row.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.entity.BankList;

import java.util.ArrayList;

public class SelectBankListAdapter extends Base2Adapter {
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        SelectBankListAdapterViewHolder viewHolder;
        if (null != convertView && null != convertView.getTag()) {
            viewHolder = (SelectBankListAdapterViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_user_bank_list, null);
            viewHolder = new SelectBankListAdapterViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // The data is cast to a raw ArrayList and read as BankList.Bank items, so it must be an
        // ArrayList of banks; a null or empty list leaves the row unbound.
        if (null != getData() && getData().size() > 0) {
            ArrayList<BankList.Bank> bankList = (ArrayList) getData();
            viewHolder.bankTV.setText(bankList.get(position).getName());
        }
        return convertView;
    }
}
