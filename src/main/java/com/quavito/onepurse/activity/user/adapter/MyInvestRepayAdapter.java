/*
 * Binds repayment-schedule rows, each showing the period and type, the income amount, the
 * repayment date and the status. Rows with the status "已还" or "已提前结清" get the text_color_999
 * colour, and all others get text_color_444. Rows alternate background colours by position, and
 * each row's views are reached through a holder stored in its tag.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.MyInvestEntity;

/**
 * 还款计划适配器
 */
public class MyInvestRepayAdapter extends Base2Adapter {
    /**
     * Set only when a row is inflated and then used for every colour lookup; the first call always
     * inflates, so it is set before any recycled row is bound.
     */
    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyInvestRepayAdapterViewHolder viewHolder;
        if (null != convertView && null != convertView.getTag()) {
            viewHolder = (MyInvestRepayAdapterViewHolder) convertView.getTag();
        } else {
            context = parent.getContext();
            convertView = getLayoutInflater(context).inflate(R.layout.item_my_invest_repay_record, null);
            viewHolder = new MyInvestRepayAdapterViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }

        MyInvestEntity.RepaymentPlan plan = (MyInvestEntity.RepaymentPlan) getItem(position);
        if (null != plan) {
            String status = plan.getStatus();
            // Joins the term and the type after removeSymbol is applied with the "(含现金券)" marker.
            // For example, term "3" and type "本息" give "3-本息".
            String plan_str = plan.getTermth() + "-"
                    + StringUtils.removeSymbol(plan.getType(), "(含现金券)");
            viewHolder.planTV.setText(plan_str);
            // The income has its commas passed to removeSymbol before formatAmount formats it.
            viewHolder.accountTV.setText(StringUtils.formatAmount(StringUtils.removeSymbol(plan.getIncome(), ",")));
            viewHolder.timeTV.setText(plan.getRepaymentDate());
            viewHolder.statusTV.setText(status);
            // Every label gets an explicit colour in both branches, so a recycled row never keeps
            // the colour of its previous status.
            if (StringUtils.equals("已还", status) || StringUtils.equals("已提前结清", status)) {
                viewHolder.planTV.setTextColor(context.getResources().getColor(R.color.text_color_999));
                viewHolder.accountTV.setTextColor(context.getResources().getColor(R.color.text_color_999));
                viewHolder.timeTV.setTextColor(context.getResources().getColor(R.color.text_color_999));
                viewHolder.statusTV.setTextColor(context.getResources().getColor(R.color.text_color_999));
            } else {
                viewHolder.planTV.setTextColor(context.getResources().getColor(R.color.text_color_444));
                viewHolder.accountTV.setTextColor(context.getResources().getColor(R.color.text_color_444));
                viewHolder.timeTV.setTextColor(context.getResources().getColor(R.color.text_color_444));
                viewHolder.statusTV.setTextColor(context.getResources().getColor(R.color.text_color_444));
            }

        }
        // Even positions use bg_color_ff_248 and odd ones bg_white, set even when the item is
        // null.
        if (position % 2 == 0)
            viewHolder.itemLL.setBackgroundColor(context.getResources()
                    .getColor(R.color.bg_color_ff_248));
        else
            viewHolder.itemLL.setBackgroundColor(context.getResources()
                    .getColor(R.color.bg_white));

        return convertView;
    }
}
