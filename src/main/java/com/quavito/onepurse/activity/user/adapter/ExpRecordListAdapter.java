/*
 * Renders experience record rows from ExperienceSumEntity items in dataList. Each row shows a
 * title with two phrases rewritten, the time, and an amount built by
 * StringUtils.setSpannableCustom with a 元 suffix. The amount is coloured by its sign. Rows are
 * reused through a ViewHolder kept in the view's tag.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.ExperienceSumEntity;

/**
 * 体验记录Adapter
 */
public class ExpRecordListAdapter extends BaseListAdapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_experience_record_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        if (dataList != null && dataList.size() > 0) {
            ExperienceSumEntity entity = (ExperienceSumEntity)dataList.get(position);
            // getTitle must not be null. Every occurrence of the first phrase is replaced, and
            // then every occurrence of the second.
            holder.titleTV.setText(entity.getTitle().replace("新手体验标", "小白理财").replace("体验金", "理财金"));
            holder.timeTV.setText(entity.getTime());
            // The amount must be non-null, because contains is called on it below.
            String amount = entity.getAmount();
            // A "-" anywhere in the string marks the amount red. It is tested before "+", so a
            // string holding both signs is red.
            if(amount.contains("-")){
                holder.amountTV.setText(StringUtils.setSpannableCustom(amount, "元", 20, 12));
                holder.amountTV.setTextColor(parent.getResources().getColor(R.color.money_red));
            }else if(amount.contains("+")){
                holder.amountTV.setText(StringUtils.setSpannableCustom(amount, "元", 20, 12));
                holder.amountTV.setTextColor(parent.getResources().getColor(R.color.dark_gray));
            }else{
                holder.amountTV.setText(StringUtils.setSpannableCustom("+"+amount, "元", 20, 12));
                holder.amountTV.setTextColor(parent.getResources().getColor(R.color.dark_gray));
            }
        }
        
        return convertView;
    }

    /**
     * Static holder for the three TextViews, looked up once when a row is inflated.
     */
    static class ViewHolder {
        
        TextView titleTV;
        TextView amountTV;
        TextView timeTV;
        
        public ViewHolder(View view) {
            titleTV = (TextView)view.findViewById(R.id.title_tv);
            amountTV = (TextView)view.findViewById(R.id.amount_tv);
            timeTV = (TextView)view.findViewById(R.id.time_tv);
        }
    }

}
