/*
 * Binds phone-credit top-up options, each row showing the face value and the sale price. The row's
 * selected flag drives both the container's selected state and the face-value text colour.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;

public class RechargePhoneBillAdapter extends Base2Adapter {
    private Context context;

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        RechargePhoneBillAdapterViewHolder viewHolder;
        if (null != convertView && null != convertView.getTag()) {
            viewHolder = (RechargePhoneBillAdapterViewHolder) convertView.getTag();
        } else {
            context = parent.getContext();
            convertView = getLayoutInflater(context).inflate(R.layout.item_recharge_phone_bill, null);
            viewHolder = new RechargePhoneBillAdapterViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }

        // A row is bound only when the list is non-empty and the item at this position is a
        // RechargePhoneBillEntity; otherwise the recycled row keeps its old content.
        if (null != dataList && dataList.size() > 0 && dataList.get(position) instanceof RechargePhoneBillEntity) {
            RechargePhoneBillEntity entity = (RechargePhoneBillEntity) dataList.get(position);
            // For example, a face value "50" and a price "49.5" show as "50元" and "售价：49.5元".
            viewHolder.phoneBillTV.setText(entity.getDenomination() + "元");
            viewHolder.phoneBillRealTV.setText("售价：" + entity.getSellPrice() + "元");

            // Selection and colour are set in both branches, so a recycled row does not carry over
            // the previous item's state.
            if (entity.isHasSelect()) {
                viewHolder.containerLL.setSelected(true);
                viewHolder.phoneBillTV.setTextColor(parent.getResources().getColor(R.color.bg_color_f5));
            } else {
                viewHolder.phoneBillTV.setTextColor(parent.getResources().getColor(R.color.text_color_ee));
                viewHolder.containerLL.setSelected(false);
            }
        }
        return convertView;
    }
}
