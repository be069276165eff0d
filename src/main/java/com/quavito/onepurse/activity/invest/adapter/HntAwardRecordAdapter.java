/*
 * Binds award-list rows from BonusListEntity items, showing the name, draw date, awarded extra
 * interest and an amount line whose prefix and image depend on the award type. getRealView reuses
 * a tagged view or inflates one with a ViewHolder. Only items that are BonusListEntity are bound,
 * and only the type codes "1" to "4" set the amount text and image.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.DateUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.BonusListEntity;

/**
 * 活动中奖名单项目列表适配器
 *
 */
public class HntAwardRecordAdapter extends Base2Adapter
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
            view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_hnt_award, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Items of any other class return the recycled row unchanged.
        if (getItem(position) instanceof BonusListEntity)
        {
            BonusListEntity info = (BonusListEntity) getItem(position);
            if (info != null)
            {
                holder.hnt_award_phoneTV.setText(info.getName());
                // The creation time is formatted as yyyy-MM-dd and shown with "开奖" appended.
                holder.hnt_award_timeTV.setText(DateUtils.formatDate(info.getCreateTime(), "yyyy-MM-dd") + "开奖");
                // The interest rate is formatted as a percent number and given a "%" suffix after
                // the "奖励加息" prefix.
                holder.hnt_award_awardsTV.setText("奖励加息" + StringUtils.formatPercentNumber(info.getInterestRate()) + "%");

                // Each of the codes "1" to "4" sets its own prefix before the amount and its own
                // background image; for any other code both views keep what a recycled row showed.
                if ("1".equals(info.getType()))
                {
                    holder.hnt_award_moneyTV.setText("首投的" + info.getAmount() + "元");
                    // The image is set as a background resource, not as the ImageView's source.
                    holder.credit_IM.setBackgroundResource(R.drawable.firstimg);
                }
                else if ("2".equals(info.getType()))
                {
                    holder.hnt_award_moneyTV.setText("满标的" + info.getAmount() + "元");
                    holder.credit_IM.setBackgroundResource(R.drawable.fullimg);
                }
                else if ("3".equals(info.getType()))
                {
                    holder.hnt_award_moneyTV.setText("投资额" + info.getAmount() + "元");
                    holder.credit_IM.setBackgroundResource(R.drawable.bag);
                }
                else if ("4".equals(info.getType()))
                {
                    holder.hnt_award_moneyTV.setText("包标的" + info.getAmount() + "元");
                    holder.credit_IM.setBackgroundResource(R.drawable.baoimg);
                }
            }
        }

        return view;
    }

    static class ViewHolder
    {
        // 投资用户手机号 注册人会员ID
        TextView hnt_award_phoneTV;
        // 投资开始时间
        TextView hnt_award_timeTV;
        // 奖励金额
        TextView hnt_award_awardsTV;
        // 投资金额
        TextView hnt_award_moneyTV;
        // 投资图片
        ImageView credit_IM;

        public ViewHolder(View view)
        {
            hnt_award_phoneTV = (TextView) view.findViewById(R.id.hnt_award_phoneTV);
            hnt_award_timeTV = (TextView) view.findViewById(R.id.hnt_award_timeTV);
            hnt_award_awardsTV = (TextView) view.findViewById(R.id.hnt_award_awardsTV);
            hnt_award_moneyTV = (TextView) view.findViewById(R.id.hnt_award_moneyTV);
            credit_IM = (ImageView) view.findViewById(R.id.credit_IM);
        }
    }
}
