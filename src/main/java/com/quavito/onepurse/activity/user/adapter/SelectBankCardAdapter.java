/*
 * Binds the user's bank cards into a selection list, showing each card's bank name and card number
 * in a recycled row.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.entity.BankCard;

public class SelectBankCardAdapter extends Base2Adapter {
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        SelectBankCardAdapterViewHolder viewHolder;
        if (null != convertView && null != convertView.getTag()) {
            viewHolder = (SelectBankCardAdapterViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_user_bank_card, null);
            viewHolder = new SelectBankCardAdapterViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Every item is cast to BankCard, so the data list must hold only BankCard objects; a null
        // or empty list leaves the row unbound.
        if (null != dataList && dataList.size() > 0) {
            BankCard bankCard = (BankCard) dataList.get(position);
            viewHolder.bankTV.setText(bankCard.getBank());
            viewHolder.numTV.setText(bankCard.getCardNum());
        }
        return convertView;
    }
}
