/*
 * Binds project rows from HnProjectDetailEntity items: name, duration with a fixed suffix, total
 * amount in units of ten thousand, rate, optional extra rate, investment progress and publish
 * time. getRealView reuses a tagged view or inflates a new one with a ViewHolder, casts the item
 * and fills the fields only when the item is not null. Visibility of the extra-rate block and the
 * publish time is set on each bind so recycled rows show only the current item's values.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.DateUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.CycleView;
import com.quavito.onepurse.entity.HnProjectDetailEntity;

/**
 * 项目列表
 *
 */
public class HnListAdapter extends BaseListAdapter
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
            view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_hn, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Every non-null item must be an HnProjectDetailEntity, or this cast throws.
        HnProjectDetailEntity info = (HnProjectDetailEntity) getItem(position);
        if (info != null)
        {
            holder.titleTV.setText(info.getName());
            // The expiry value is shown with the literal suffix "个月10天" appended, using the
            // arguments 16 and 12.
            holder.hnDurationTV.setText(
                    StringUtils.setSpannableCustom(info.getExpires(), "个月10天", 16, 12));
            holder.hnTotalTV.setText(
                    StringUtils.setSpannableCustom(StringUtils.formatTenThousands(info.getBidAmount()), "万", 16, 12));
            String rate = info.getRate();
            String extraRate = info.getExtraRate();
            // When the rate is empty the rate text is not set, so a recycled row keeps its
            // previous rate text.
            if (StringUtils.isNotEmpty(rate))
            {
                // 显示为基础利率加1%
                rate = StringUtils.formatPercent(String.valueOf(StringUtils.parseFloat(rate) - .01));
                // 0.01 is subtracted from the parsed rate before formatting, and the text is shown
                // with the suffix "%+1%", so a rate of 0.09 is passed on as roughly 0.08 and
                // displayed with +1% after it.
                holder.hnRateTV.setText(StringUtils.setSpannableCustom(StringUtils.removeDot(rate),
                        "%+1%", 28, 14));
            }
            // The extra-rate block is shown only for a parsed value above zero; otherwise it is
            // made INVISIBLE, keeping its space in the layout.
            if (StringUtils.parseDouble(extraRate) > 0)
            {
                holder.extraLL.setVisibility(View.VISIBLE);
                holder.extraTV.setText(StringUtils.formatPercent2(extraRate));
            }
            else
            {
                holder.extraLL.setVisibility(View.INVISIBLE);
            }

            // The investment rate is formatted as a percent first and then parsed back to a number
            // for the progress circle.
            float progress = StringUtils.parseFloat(StringUtils.formatPercent(info.getInvestRate()));
            holder.hnPercentView.setProgress(progress);

            String publishTime = DateUtils.friendlyTime(info.getPublishTime());
            // An empty friendly time removes the publish-time view; otherwise the time is shown
            // with "发布" appended.
            if (StringUtils.isEmpty(publishTime))
            {
                holder.publishTimeTV.setVisibility(View.GONE);
            }
            else
            {
                holder.publishTimeTV.setVisibility(View.VISIBLE);
                holder.publishTimeTV.setText(publishTime + "发布");
            }
        }
        return view;
    }

    static class ViewHolder
    {
        // 项目名称
        TextView titleTV;
        // 持有期限
        TextView hnDurationTV;
        // 预计收益率
        TextView hnRateTV;
        // 新增预计收益率布局
        LinearLayout extraLL;
        // 总数
        TextView hnTotalTV;
        // 新增预计收益率
        TextView extraTV;
        // 加入百分比圆圈
        CycleView hnPercentView;
        // 发布时间
        TextView publishTimeTV;

        public ViewHolder(View view)
        {
            titleTV = (TextView) view.findViewById(R.id.titleTV);
            hnDurationTV = (TextView) view.findViewById(R.id.hnDurationTV);
            hnRateTV = (TextView) view.findViewById(R.id.hnRateTV);
            hnTotalTV = (TextView) view.findViewById(R.id.hnTotalTV);
            extraTV = (TextView) view.findViewById(R.id.extraTV);
            extraLL = (LinearLayout) view.findViewById(R.id.extraLL);
            hnPercentView = (CycleView) view.findViewById(R.id.hnPercentView);
            publishTimeTV = (TextView) view.findViewById(R.id.publishTimeTV);
        }
    }
}
