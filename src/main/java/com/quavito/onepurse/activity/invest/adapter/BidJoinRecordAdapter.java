/*
 * Binds join-record rows for a list, filling each row's name, amount and time from whichever of
 * two entity types the item is, then striping the row background by position. getRealView reuses a
 * tagged row view or inflates a new one and tags it with a ViewHolder, so the lookups happen once
 * per inflated view. The context field is captured from the parent only when a view is inflated
 * and is read later for the stripe colours.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.ExpJoinRecordEntity;
import com.quavito.onepurse.entity.OnePlanJoinRecordEntity;

/**
 * 1计划加入记录
 *
 */
public class BidJoinRecordAdapter extends BaseListAdapter
{
    /**
     * Set from the parent the first time a row is inflated and kept afterwards, so the colour
     * lookups below rely on at least one inflation having happened in this adapter.
     */
    private Context context;

    @Override
    protected View getRealView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        // A recycled view is reused only when it carries a holder; a view without a tag is treated
        // like no view and inflated again.
        if (view != null && view.getTag() != null)
        {
            holder = (ViewHolder) view.getTag();
        }
        else
        {
            context = parent.getContext();
            view = getLayoutInflater(context).inflate(R.layout.item_hn_joinrecord, null);
            holder = new ViewHolder(this, view);
            view.setTag(holder);
        }

        // Binding is skipped for an empty or absent list, so the row is returned with whatever it
        // showed before.
        if (dataList != null && dataList.size() > 0)
        {
            // Items of neither type keep the previous texts of a recycled row but still get the
            // stripe colour below.
            if (dataList.get(position) instanceof OnePlanJoinRecordEntity)
            {
                OnePlanJoinRecordEntity info = (OnePlanJoinRecordEntity) dataList.get(position);
                holder.onePlanJoinRecordNameTv.setText(info.getInvestors());
                holder.onePlanJoinRecordValueTv.setText(info.getInvestorsAmount());
                holder.onePlanJoinRecordDateTv.setText(info.getInvestorsTime());
            }
            else if (dataList.get(position) instanceof ExpJoinRecordEntity)
            {
                ExpJoinRecordEntity info = (ExpJoinRecordEntity) dataList.get(position);
                holder.onePlanJoinRecordNameTv.setText(info.getUname());
                // Only this branch formats the amount; the other entity's amount string is shown
                // exactly as given.
                holder.onePlanJoinRecordValueTv.setText(StringUtils.formatAmount(info.getAmount(), false));
                holder.onePlanJoinRecordDateTv.setText(info.getBidTime());
            }

            // Even positions get one colour and odd positions the other, so position 0 is
            // top_bar_blue, 1 is list_item_bg, 2 is top_bar_blue again.
            if (position % 2 == 0)
            {
                holder.infoLL.setBackgroundColor(context.getResources().getColor(R.color.top_bar_blue));
            }
            else
            {
                holder.infoLL.setBackgroundColor(context.getResources().getColor(R.color.list_item_bg));
            }
        }

        return view;
    }

    static class ViewHolder
    {
        final BidJoinRecordAdapter adapter;
        TextView onePlanJoinRecordNameTv;
        TextView onePlanJoinRecordValueTv;
        TextView onePlanJoinRecordDateTv;
        LinearLayout infoLL;

        public ViewHolder(BidJoinRecordAdapter adapter, View view)
        {
            this.adapter = adapter;
            onePlanJoinRecordNameTv = (TextView) view.findViewById(R.id.onePlanJoinRecordNameTv);
            onePlanJoinRecordValueTv = (TextView) view.findViewById(R.id.onePlanJoinRecordValueTv);
            onePlanJoinRecordDateTv = (TextView) view.findViewById(R.id.onePlanJoinRecordDateTv);
            infoLL = (LinearLayout) view.findViewById(R.id.infoLL);
        }
    }
}
