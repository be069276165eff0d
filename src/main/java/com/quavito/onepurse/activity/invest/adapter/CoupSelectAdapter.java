/*
 * Shows each coupon choice in a dropdown as a single text row. Recycled rows are reused through a
 * ViewHolder kept in the view tag. Items come from the BaseListAdapter data and are cast to
 * CouponOption.Coupon.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.entity.CouponOption;

/**
 * 投资时选择现金券的下拉列表Adapter
 */
public class CoupSelectAdapter extends BaseListAdapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is inflated afresh instead of reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_coupon_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 每一行只显示说明文字：提示行（rid为"-1000"）和现金券行都由调用方填好desc
        CouponOption.Coupon coupon = (CouponOption.Coupon) getItem(position);
        if (coupon != null) {
            // Only the description is bound, so whatever text the caller puts in desc is exactly
            // what the row shows.
            holder.descTV.setText(coupon.getDesc());
        } else {
            // The text is cleared so a reused row does not keep showing the previous coupon.
            holder.descTV.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        TextView descTV;

        public ViewHolder(View view) {
            descTV = (TextView) view.findViewById(R.id.tv_coupon_desc);
        }
    }
}
