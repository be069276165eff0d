/*
 * Binds withdrawal records from the inherited dataList into list rows and supplies date-based
 * section headers for a StickyListHeaders list. getView and getHeaderView each reuse a recycled
 * view when it carries a holder tag, and otherwise inflate a layout and attach a new holder.
 * getHeaderId turns each record's apply time into a number, so neighbouring rows with equal ids
 * share one header. getHeaderView inflates through the inflater field that getView assigns, so it
 * relies on getView having run first on this adapter.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.DateUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.quavito.onepurse.entity.WithdrawRecordEntity;

/**
 * 提现记录adapter
 */
public class WithdrawListAdapter extends Base2Adapter implements StickyListHeadersAdapter {

    /**
     * Assigned only in getView, from the parent's context; getHeaderView reuses whatever instance
     * is stored here.
     */
    private LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is treated like a missing one and inflated again, so the
        // cast in the else branch only ever sees views tagged here.
        if (convertView == null || convertView.getTag() == null) {
            inflater = getLayoutInflater(parent.getContext());
            convertView = inflater.inflate(R.layout.user_withdraw_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With null or empty data the row keeps whatever texts it already had, new or recycled.
        if (dataList != null && dataList.size() > 0) {
            WithdrawRecordEntity entity = (WithdrawRecordEntity) dataList.get(position);
            // The amount is prefixed with a minus sign, so an amount of 100.00 is shown as
            // -100.00.
            holder.moneyTV.setText("-" + entity.getAmount());
            holder.timeTV.setText(entity.getApplyTime());
            holder.cardNumTV.setText(entity.getCardNum());
            // The status is wrapped as " (status) " after the fixed label, and both parts go to
            // setSpannableCustom together with the sizes 15 and 13.
            holder.stateTV.setText(StringUtils
                    .setSpannableCustom("提现", " (" + entity.getStatus() + ") ", 15, 13));
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolderHeader holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.user_incash_list_item_head, null);
            holder = new ViewHolderHeader(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderHeader) convertView.getTag();
        }
        if (dataList != null && dataList.size() > 0) {
            WithdrawRecordEntity entity = (WithdrawRecordEntity) dataList.get(position);
            // The header shows the apply time passed first through getFormatDate and then through
            // changeYmd.
            holder.headTimeTV.setText(
                    DateUtils.changeYmd(DateUtils.getFormatDate(entity.getApplyTime())));
        }
        return convertView;
    }

    /**
     * Rows whose apply time gives the same value through getFormatDate and changeStringDateToLong
     * share one header; with null or empty data every id is 0.
     */
    @Override
    public long getHeaderId(int position) {
        long id = 0;
        if (dataList != null && dataList.size() > 0) {
            WithdrawRecordEntity entity = (WithdrawRecordEntity) dataList.get(position);
            String formatTime = DateUtils.getFormatDate(entity.getApplyTime());
            id = DateUtils.changeStringDateToLong(formatTime);
        }
        return id;
    }

    /**
     * Caches the header text view so findViewById runs once per inflated header.
     */
    static class ViewHolderHeader {
        TextView headTimeTV;

        public ViewHolderHeader(View view) {
            headTimeTV = (TextView) view.findViewById(R.id.item_incash_head_time_tv);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    /**
     * Caches the four row text views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        TextView moneyTV;
        TextView cardNumTV;
        TextView stateTV;
        TextView timeTV;

        public ViewHolder(View view) {
            moneyTV = (TextView) view.findViewById(R.id.item_withdraw_money_tv);
            cardNumTV = (TextView) view.findViewById(R.id.item_withdraw_card_num_tv);
            stateTV = (TextView) view.findViewById(R.id.item_withdraw_state_tv);
            timeTV = (TextView) view.findViewById(R.id.item_withdraw_time_tv);
        }
    }
}
