/*
 * Binds red-packet record rows, each showing the packet amount and the investment date cut down to
 * its day. Views are reused through a holder kept in the row's tag.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.InvestRedPackageEntity;

/**
 * 红包记录适配器
 */
public class RedPackageRecordAdapter extends BaseListAdapter {
    /**
     * Stored from the constructor, while binding inflates with the parent's context instead.
     */
    public Context mcontext;

    public RedPackageRecordAdapter(Context context) {
        mcontext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        RedPackageRecordAdapterViewHolder viewHolder;
        if (null != convertView && null != convertView.getTag()) {
            viewHolder = (RedPackageRecordAdapterViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_red_package_record, null);
            viewHolder = new RedPackageRecordAdapterViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Items of any other type leave the row as it was.
        if (getItem(position) instanceof InvestRedPackageEntity) {
            InvestRedPackageEntity entity = (InvestRedPackageEntity) getItem(position);
            if (null != entity) {
                viewHolder.recordMoneyTV.setText("红包金额" + entity.getLuckyAmt() + "元");
                // The investment time is parsed with the pattern "yyyy-MM-dd HH:mm:ss" into a
                // timestamp and formatted back as "yyyy-MM-dd", dropping the time of day.
                String dateTime = StringUtils.timeStamp2Date(StringUtils.date2TimeStamp(entity.getInvestDt(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
                viewHolder.recordDateTV.setText(dateTime);
            }
        }
        return convertView;
    }
}
