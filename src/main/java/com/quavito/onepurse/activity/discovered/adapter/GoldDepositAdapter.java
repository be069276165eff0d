/*
 * Draws the gold deposit rows in two layouts that alternate by position: even positions use the
 * right-side layout, odd positions the left. getViewTypeCount and getItemViewType tell the list
 * there are two types, so a recycled view only comes back for a row of its own type. This keeps
 * each cached holder matched to the ids of its layout. Row text is built from the position and a
 * fixed amount, not from dataList.
 */
package com.quavito.onepurse.activity.discovered.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;

public class GoldDepositAdapter extends BaseListAdapter {
    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {

        GoldDepositViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            holder = new GoldDepositViewHolder();
            convertView = createViewByPosition(parent, position);
            // Type 0 uses the right-side ids, which must match the layout that
            // createViewByPosition inflates for the same type.
            if (getItemViewType(position) == 0) {
                holder.timeTV = (TextView) convertView.findViewById(R.id.timeRightTV);
                holder.moneyTV = (TextView) convertView.findViewById(R.id.moneyRightTV);
            } else {
                holder.timeTV = (TextView) convertView.findViewById(R.id.timeLeftTV);
                holder.moneyTV = (TextView) convertView.findViewById(R.id.moneyLeftTV);
            }
            convertView.setTag(holder);
        } else {
            holder = (GoldDepositViewHolder) convertView.getTag();
        }


        // The time label comes from the position, for example position 3 shows "time3:".
        holder.timeTV.setText("time" + position+":");
        // Every row shows the same amount, "1000", together with the yuan string, formatted by
        // StringUtils.setSpannableCustom.
        holder.moneyTV.setText(StringUtils.setSpannableCustom("1000", parent.getContext().getString(R.string.yuan), 15, 10));
        return convertView;
    }

    private View createViewByPosition(ViewGroup parent,int position) {
        return (getItemViewType(position) == 0) ?
                getLayoutInflater(parent.getContext()).inflate(R.layout.item_gold_deposit_right, null)
                : getLayoutInflater(parent.getContext()).inflate(R.layout.item_gold_deposit_left, null);

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 4 gives type 0 (right layout), and position 5 gives type 1 (left layout).
        return position % 2 == 0 ? 0 : 1;
    }
}
