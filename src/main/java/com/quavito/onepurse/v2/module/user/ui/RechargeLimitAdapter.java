/*
 * Renders one row per bank-limit entry, showing bank, card type, per-transaction limit and daily
 * limit. Rows are reused through a holder stored in the view's tag.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.entity.BankLimitEntity;

public class RechargeLimitAdapter extends Base2Adapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        RechargeLimitViewHolder viewHolder;
        // Reuse happens only when the recycled view already carries a holder. Otherwise a new row
        // is inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (RechargeLimitViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_recharge_limit, null);
            viewHolder = new RechargeLimitViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }
        // A null item skips binding, so a recycled row keeps its old text.
        BankLimitEntity entity = (BankLimitEntity) getItem(position);
        if (entity != null) {
            // Logs every entry each time a row is bound, including during scrolling.
            LogUtils.i(entity.toString());
            // The values are display strings that are set as they are, with no formatting.
            viewHolder.bankTV.setText(entity.getBank());
            viewHolder.typeTV.setText(entity.getType());
            viewHolder.maxPerOneTV.setText(entity.getMaxPerOne());
            viewHolder.maxPerDayTV.setText(entity.getMaxPerDay());
        }
        return convertView;
    }
}
