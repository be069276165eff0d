/*
 * Binds repayment-plan rows to a vertical timeline list. getView reuses or inflates a row, resets
 * its colours through the view holder, then fills it one of two ways: from the plan's ready-made
 * description fields, or from amounts and a status it formats itself. A row switches the holder to
 * its grey state when its plan is marked grey, or when its status is "借款人已还", "提前结清" or "部分结清".
 * The status label is hidden when it ends up empty, and rows alternate between a light grey and a
 * white background.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.MyInvestEntity;

/**
 * 还款计划时间线显示
 */
public class MyInvestHntRepayAdapter extends Base2Adapter {
    /**
     * Taken from the parent the first time a row is inflated, and kept for later inflations.
     */
    private Context context;
    private int lastGreyIndex = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyInvestHntRepayAdapterViewHolder viewHolder;
        // A recycled row carries its holder in its tag, so the view lookups are done only once per
        // inflated view.
        if (null != convertView && null != convertView.getTag()) {
            viewHolder = (MyInvestHntRepayAdapterViewHolder) convertView.getTag();
        } else {
            context = parent.getContext();
            convertView = getLayoutInflater(context).inflate(R.layout.item_my_invest_hnt_repay_record, null);
            viewHolder = new MyInvestHntRepayAdapterViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }

        MyInvestEntity.RepaymentPlan plan = (MyInvestEntity.RepaymentPlan) getItem(position);
        // Reset to the default colours before binding, because a recycled row may still show the
        // grey state of the plan it displayed before.
        viewHolder.setColorState("default");
        if (null != plan) {
            // Description-only entries copy their prepared text straight into the four labels,
            // with no amount formatting.
            if (plan.isOnlyDesc()) {
                viewHolder.timeTV.setText(plan.getDescTime());
                viewHolder.planTV.setText(plan.getDesc());
                viewHolder.statusTV.setText(plan.getStatus());
                viewHolder.accountTV.setText(plan.getDesc2());

                //标记为灰色的项时间线显示为灰色
                if (plan.isGrey())
                    viewHolder.setColorState("grey");
            } else {

                // Each amount has its thousands commas passed to removeSymbol before parsing. For
                // example, principal "1,000.00" and interest "50.00" give 1000.0 and 50.0, so the
                // shown sum is built from 1050.0.
                double bj_hnt = StringUtils.parseDouble(StringUtils.removeSymbol(plan.getBj_hnt(), ","));//本金
                double fx_hnt = StringUtils.parseDouble(StringUtils.removeSymbol(plan.getFx_hnt(), ","));//罚息
                double lx_hnt = StringUtils.parseDouble(StringUtils.removeSymbol(plan.getLx_hnt(), ","));//利息

                String plan_str = "计划还款(" + plan.getCur_qs_hnt() + "期)-" + plan.getType();//还款计划
                String status_hnt = plan.getStatus_hnt();//还款状态

                String account_str;//金额
                //状态为"提前结清"、"部分结清"时，显示本息+罚息
                if (!StringUtils.equals(status_hnt, "提前结清") && !StringUtils.equals(status_hnt, "部分结清")) {
                    account_str = "¥" + StringUtils.formatAmount(String.valueOf(bj_hnt + lx_hnt));
                } else {
                    account_str = "¥" + StringUtils.formatAmount(String.valueOf(bj_hnt + lx_hnt)) + "(本息) + "
                            + "¥" + StringUtils.formatAmount(String.valueOf(fx_hnt)) + "(罚息)";
                }

                viewHolder.planTV.setText(plan_str);
                viewHolder.accountTV.setText(account_str);
                viewHolder.timeTV.setText(plan.getPayDate());
                viewHolder.statusTV.setText(status_hnt);

                //时间线颜色
                if (StringUtils.equals("借款人已还", status_hnt) || StringUtils.equals(status_hnt, "提前结清") || StringUtils.equals(status_hnt, "部分结清")) {
                    viewHolder.setColorState("grey");
                }
            }

        }
        //状态为空时，隐藏
        if (StringUtils.isNotEmpty(viewHolder.statusTV.getText().toString())) {
            viewHolder.statusTV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.statusTV.setVisibility(View.GONE);
        }

        // Even positions get rgb(248, 248, 248) and odd ones white, so position 0 is light grey
        // and position 1 is white.
        if (position % 2 == 0)
            viewHolder.itemLL.setBackgroundColor(Color.rgb(248, 248, 248));
        else
            viewHolder.itemLL.setBackgroundColor(Color.WHITE);

        return convertView;
    }
}
