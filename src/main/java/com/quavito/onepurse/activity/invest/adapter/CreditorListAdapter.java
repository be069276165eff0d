/*
 * Binds creditor-match rows from CreditorInfoEntity items, showing a one-based index, borrower
 * details, term and remaining term in days, amount, bid name, bid time and repayment status. Each
 * row's button opens the loan agreement for that row's item. getRealView reuses a tagged view or
 * inflates a new one with a ViewHolder; the context field is taken from the parent only on
 * inflation and is later read by the click listener.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.DateUtils;
import com.quavito.onepurse.entity.CreditorInfoEntity;

/**
 * 债权匹配
 */
@Deprecated
public class CreditorListAdapter extends BaseListAdapter
{
    /**
     * Read by the agreement click listener; it is only assigned when a row is inflated.
     */
    Context context;

    @Override
    protected View getRealView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        if (view != null && view.getTag() != null)
        {
            holder = (ViewHolder) view.getTag();
        }
        else
        {
            context = parent.getContext();
            view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_creditor, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Every item is cast to CreditorInfoEntity, so the list must contain only that type.
        if (dataList != null && dataList.size() > 0)
        {
            final CreditorInfoEntity info = (CreditorInfoEntity) dataList.get(position);
            // Positions start at 0, so the first row shows 1.
            holder.indexTV.setText((position + 1) + "");
            holder.nameTV.setText(info.getBorrower());
            holder.idCardTV.setText(info.getIdCard());
            holder.useInfoTV.setText(info.getUse());
            holder.deadlineTV.setText(info.getBackLimitTime() + "天");
            holder.remainDeadlineTV.setText(info.getRestLimitTime() + "天");
            holder.amountTV.setText(info.getAmount() + "元");
            holder.bidNameTV.setText(info.getBidName());
            // The bid time is formatted with the pattern yyyy-MM-dd HH:mm before display.
            String time = DateUtils.formatDate(info.getBidTime(), "yyyy-MM-dd HH:mm");
            holder.timeTV.setText(time);

            // The status text is chosen from the boolean repayment flag, so every bound row gets
            // one of the two labels.
            if (info.isBackStatus())
            {
                holder.statusTV.setText("已还款");
            }
            else
            {
                holder.statusTV.setText("未还款");
            }

            // A new listener replaces the old one on every bind and captures the final info of
            // this position, so a recycled button always opens the agreement of the item it
            // currently shows.
            holder.agreementBT.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UIHelper.showLoanAgreement(context, info.getAgreementId());
                }
            });

        }
        return view;
    }

    static class ViewHolder
    {
        // 标名称
        TextView bidNameTV;
        // 满标时间
        TextView timeTV;
        // 序号
        TextView indexTV;
        // 借款人姓名
        TextView nameTV;
        // 借款人id card
        TextView idCardTV;
        // 借款用途信息
        TextView useInfoTV;
        // 初始期限
        TextView deadlineTV;
        // 剩余期限
        TextView remainDeadlineTV;
        // 借款金额
        TextView amountTV;
        // 还款状态
        TextView statusTV;
        // 电子协议
        Button agreementBT;

        public ViewHolder(View view)
        {
            bidNameTV = (TextView) view.findViewById(R.id.bidNameTV);
            timeTV = (TextView) view.findViewById(R.id.timeTV);
            indexTV = (TextView) view.findViewById(R.id.indexTV);
            nameTV = (TextView) view.findViewById(R.id.nameTV);
            idCardTV = (TextView) view.findViewById(R.id.idCardTV);
            useInfoTV = (TextView) view.findViewById(R.id.useInfoTV);
            deadlineTV = (TextView) view.findViewById(R.id.deadlineTV);
            remainDeadlineTV = (TextView) view.findViewById(R.id.remainDeadlineTV);
            amountTV = (TextView) view.findViewById(R.id.amountTV);
            statusTV = (TextView) view.findViewById(R.id.statusTV);
            agreementBT = (Button) view.findViewById(R.id.agreementBT);
        }
    }
}
