/*
 * Binds project rows for an investment list from BidEntity items: title, rate, duration, funding
 * progress, repayment way, tags and available amount. getRealView reuses a tagged view or inflates
 * one with a new ViewHolder, then sets every field on each call. Because rows are recycled, every
 * branch sets the visibility of each tag it controls so no tag leaks from the row shown before.
 * The item's type string picks which tags, state icon and expected-profit fields appear.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.CycleView;
import com.quavito.onepurse.entity.BidEntity;

/**
 * 项目列表
 *
 */
public class BidListAdapter extends BaseListAdapter
{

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
            view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_project, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Null items, and items that are not BidEntity, return the row unchanged.
        if (getItem(position) != null)
        {
            // Hidden first on every bind so that only the "loan" branch below can show it on a
            // recycled row.
            holder.couponTagTV.setVisibility(View.GONE);
            if (getItem(position) instanceof BidEntity)
            {
                BidEntity info = (BidEntity) getItem(position);
                holder.activityTitleTV.setText(info.getTitle());
                String rate = StringUtils.formatRealRate(info.getRate());
                // The rate text and its "%" suffix are passed with the arguments 28 and 14.
                holder.activityEarningsPercentTV.setText(StringUtils.setSpannableCustom(rate, "%", 28, 14));
                String month = info.getMonth();
                // The day part is appended to the month text unless it is exactly "0天", so a
                // zero-day remainder adds nothing to the duration.
                if (!StringUtils.equals(info.getDay(), "0天"))
                {
                    month += info.getDay();
                }
                holder.activityDurationTV.setText(StringUtils.formatDeadline("" + month, 16, 12));

                if (!StringUtils.isEmpty(info.getPercent()))
                {
                    try
                    {
                        // The "%" symbol is removed before parsing; if the rest is not a number
                        // the exception is only printed and the progress keeps its earlier value.
                        float progress = Float.valueOf(StringUtils.removeSymbol(info.getPercent(), "%"));
                        holder.investPercentView.setProgress(progress);
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }

                String repaymentWay = info.getRepaymentWay();
                // Shown only when there is a repayment way; otherwise the view is removed from the
                // layout.
                if (StringUtils.isNotEmpty(repaymentWay))
                {
                    holder.repaymentWayTV.setVisibility(View.VISIBLE);
                    holder.repaymentWayTV.setText(repaymentWay);
                }
                else
                {
                    holder.repaymentWayTV.setVisibility(View.GONE);
                }

                // A "credit" item shows the transfer tag, a flashing or non-flashing state icon,
                // and the expected profit with a "元" suffix passed with the arguments 13 and 10.
                if (StringUtils.equals(info.getType(), "credit"))
                {
                    holder.transferTagTV.setVisibility(View.VISIBLE);
                    // Any percent containing "100" counts as fully funded. This check runs even
                    // when the percent is empty, and a missing percent counts as not fully funded.
                    if (info.getPercent() == null || !info.getPercent().contains("100"))
                    {
                        holder.bidStateIV.setImageResource(R.drawable.bid_flashing);
                    }
                    else
                    {
                        holder.bidStateIV.setImageResource(R.drawable.bid_unflashing);
                    }
                    holder.profitTagTV.setVisibility(View.VISIBLE);
                    holder.profitAmountTV.setVisibility(View.VISIBLE);
                    holder.profitAmountTV.setText(StringUtils.setSpannableCustom(
                            StringUtils.formatAmount(info.getProfitAmount()), "元", 13, 10));
                }
                else if (StringUtils.equals(info.getType(), "loan"))
                {
                    // A "loan" item is the only case that shows the coupon tag; its state icon is
                    // the normal one until the percent contains "100".
                    holder.couponTagTV.setVisibility(View.VISIBLE);
                    holder.transferTagTV.setVisibility(View.GONE);
                    if (info.getPercent() == null || !info.getPercent().contains("100"))
                    {
                        holder.bidStateIV.setImageResource(R.drawable.bid_normal);
                    }
                    else
                    {
                        holder.bidStateIV.setImageResource(R.drawable.bid_unflashing);
                    }
                    // INVISIBLE rather than GONE keeps the space of the profit fields in the
                    // layout.
                    holder.profitTagTV.setVisibility(View.INVISIBLE);
                    holder.profitAmountTV.setVisibility(View.INVISIBLE);
                }
                else
                {
                    // For any other type the state icon is not set, so a recycled row keeps the
                    // icon it had before.
                    holder.transferTagTV.setVisibility(View.GONE);
                    holder.profitAmountTV.setVisibility(View.INVISIBLE);
                    holder.profitTagTV.setVisibility(View.INVISIBLE);
                }

                // The amount is formatted in units of ten thousand and shown with the "万" suffix,
                // using the arguments 16 and 12.
                holder.bidAvailableMoneyTV.setText(StringUtils.setSpannableCustom(
                        StringUtils.formatTenThousands(info.getAmount()), "万", 16, 12));
            }
        }
        return view;
    }

    static class ViewHolder
    {
        TextView activityEarningsPercentTV;
        TextView activityDurationTV;
        TextView activityTitleTV;
        TextView bidAvailableMoneyTV;
        CycleView investPercentView;
        // bid state icon
        ImageView bidStateIV;
        // 债权转让tag
        TextView transferTagTV;
        // 预计收益
        TextView profitAmountTV;
        // 预计收益tag
        TextView profitTagTV;
        // 有加息券tag
        TextView couponTagTV;
        // 还款方式tv
        TextView repaymentWayTV;

        public ViewHolder(View view)
        {
            activityEarningsPercentTV = (TextView) view.findViewById(R.id.activityEarningsPercentTV);
            activityDurationTV = (TextView) view.findViewById(R.id.activityDurationTV);
            activityTitleTV = (TextView) view.findViewById(R.id.activityTitleTV);
            bidAvailableMoneyTV = (TextView) view.findViewById(R.id.bidAvailableMoneyTV);
            investPercentView = (CycleView) view.findViewById(R.id.investPercentView);
            bidStateIV = (ImageView) view.findViewById(R.id.bidStateIV);
            transferTagTV = (TextView) view.findViewById(R.id.transferTagTV);
            profitAmountTV = (TextView) view.findViewById(R.id.profitAmountTV);
            profitTagTV = (TextView) view.findViewById(R.id.profitTagTV);
            couponTagTV = (TextView) view.findViewById(R.id.couponTagTV);
            repaymentWayTV = (TextView) view.findViewById(R.id.repaymentWayTV);
        }
    }

}
