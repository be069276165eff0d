/*
 * Renders one row per CreditsLotteryEntity, showing its date, remark, credits-or-number text and a
 * type label. getRealView reuses rows whose tag holds a ViewHolder. The class is marked
 * deprecated.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.entity.CreditsLotteryEntity;

/***
 * 消耗记录Adapter
 */
@Deprecated
public class CreditsLotteryAdapter extends BaseListAdapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_credits_lottery_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Binding is skipped while dataList is null or empty. Otherwise the item is fetched
        // directly by position.
        if (dataList != null && dataList.size() > 0) {
            CreditsLotteryEntity entity = (CreditsLotteryEntity)dataList.get(position);
            holder.lotteryDateTV.setText(entity.getDate());
            holder.lotteryRemarkTV.setText(entity.getRemark());
            holder.lotteryCreditsTV.setText(entity.getCreditsornumber());
            // The type is preferred and the status is the fallback. When both are null, the label
            // keeps whatever text a recycled row last showed.
            if (entity.getType()!=null) {
                holder.lotteryTypeTV.setText(entity.getType());
            }else if(entity.getStatus()!=null){
                holder.lotteryTypeTV.setText(entity.getStatus());
            }
        }
        
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter. The four TextViews are looked up once
     * per inflated row.
     */
    static class ViewHolder {
        
        TextView lotteryDateTV;
        TextView lotteryCreditsTV;
        TextView lotteryTypeTV;
        TextView lotteryRemarkTV;
        
        public ViewHolder(View view) {
            lotteryDateTV = (TextView)view.findViewById(R.id.lottery_date_tv);
            lotteryCreditsTV = (TextView)view.findViewById(R.id.lottery_credits_tv);
            lotteryTypeTV = (TextView)view.findViewById(R.id.lottery_type_tv);
            lotteryRemarkTV = (TextView)view.findViewById(R.id.lottery_remark_tv);
        }
    }

}
