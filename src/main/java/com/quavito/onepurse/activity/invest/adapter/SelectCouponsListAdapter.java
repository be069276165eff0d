/*
 * Binds coupons for selection. Each row shows the coupon's whole-number value, the minimum
 * investment it needs and its expiry time. getRealView reuses rows through ViewHolder and reads
 * each CouponEntity straight from dataList. Nothing is bound when the list is null or empty.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CouponEntity;

public class SelectCouponsListAdapter extends BaseListAdapter {
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.layout_coupon_content_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (dataList != null && dataList.size() > 0) {
            CouponEntity item = (CouponEntity) dataList.get(position);
            // Only the part before the first dot is shown; for example, "50.00" becomes "50", and
            // a value with no dot is shown whole.
            holder.valueTV.setText(item.getCouponCash().split("\\.")[0]);
            // The minimum investment is calculated from the coupon cash and the utility percent.
            // It is converted to a string, formatted by formatAmount3 and shown as "投资…元可用".
            holder.descTV.setText("投资" + StringUtils.formatAmount3(String.valueOf(StringUtils.calculateCouponLimit(item.getCouponCash(), item.getUtilityPercent()))) + "元可用");
            holder.timeTV.setText("有效期至：" + item.getExpireTime());
        }
        return convertView;
    }

    public class ViewHolder {
        TextView valueTV;
        TextView timeTV;
        TextView descTV;

        public ViewHolder(View convertView) {
            valueTV = (TextView) convertView.findViewById(R.id.tv_coupon_content_amount);
            timeTV = (TextView) convertView.findViewById(R.id.tv_coupon_content_time);
            descTV = (TextView) convertView.findViewById(R.id.tv_coupon_content_description);
        }
    }
}
