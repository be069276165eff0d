/*
 * Backs a sticky-header list of transaction records. getView fills one row per record, and
 * getHeaderView fills a date header. The sticky list groups adjacent rows whose getHeaderId values
 * are equal. getHeaderId derives that id from the day part of each record's time, so the header
 * text and the grouping both come from the same DateUtils.getFormatDate result. Items come from
 * Base2Adapter's getItem and are cast to TransRecordEntity.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.DateUtils;
import com.quavito.onepurse.entity.TransRecordEntity;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 交易记录adapter，按交易日期分组，日期吸顶
 */
public class TransListAdapter extends Base2Adapter implements StickyListHeadersAdapter {

    /**
     * 本列表的交易类型，-1 为全部类型；与 TradeRecordFragment 请求的类型一致
     */
    private int transType;

    public TransListAdapter(int transType) {
        this.transType = transType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is inflated anew, so only views that carry a ViewHolder
        // are reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.user_trans_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TransRecordEntity entity = (TransRecordEntity) getItem(position);
        // A null item leaves the recycled row showing its earlier content.
        if (entity != null) {
            holder.nameTV.setText(entity.getTransName());
            holder.timeTV.setText(entity.getTransTime());
            // The amount string is shown as received, and only its first character picks the
            // colour: "-100.00" is dark gray, while "+100.00" or "100.00" is red.
            String amount = entity.getAmountStatus();
            holder.moneyTV.setText(amount);
            // 支出（"-"开头）用深灰，收入用红色
            int color = amount != null && amount.startsWith("-") ? R.color.dark_gray : R.color.money_red;
            holder.moneyTV.setTextColor(parent.getContext().getResources().getColor(color));
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolderHeader holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_incash_list_item_head, null);
            holder = new ViewHolderHeader(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderHeader) convertView.getTag();
        }
        TransRecordEntity entity = (TransRecordEntity) getItem(position);
        if (entity != null) {
            // The header text and getHeaderId both start from getFormatDate of the same time,
            // which keeps the label in step with the grouping.
            holder.headTimeTV.setText(DateUtils.changeYmd(DateUtils.getFormatDate(entity.getTransTime())));
        }
        return convertView;
    }

    /**
     * 同一天的记录共用一个日期头
     */
    @Override
    public long getHeaderId(int position) {
        TransRecordEntity entity = (TransRecordEntity) getItem(position);
        if (entity == null) {
            // All null items share header id 0 and so fall into one group.
            return 0;
        }
        // Records from the same day map to the same long, so two records on one date share one
        // header. The list only groups adjacent rows, so the data must already be in date order.
        return DateUtils.changeStringDateToLong(DateUtils.getFormatDate(entity.getTransTime()));
    }

    static class ViewHolderHeader {
        TextView headTimeTV;

        public ViewHolderHeader(View view) {
            headTimeTV = (TextView) view.findViewById(R.id.item_incash_head_time_tv);
        }
    }

    static class ViewHolder {
        TextView nameTV;
        TextView timeTV;
        TextView moneyTV;

        public ViewHolder(View view) {
            nameTV = (TextView) view.findViewById(R.id.item_trans_name_tv);
            timeTV = (TextView) view.findViewById(R.id.item_trans_time_tv);
            moneyTV = (TextView) view.findViewById(R.id.item_trans_money_tv);
        }
    }
}
