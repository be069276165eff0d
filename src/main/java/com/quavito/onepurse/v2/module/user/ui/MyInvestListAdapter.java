/*
 * Binds MyInvestEntity items to rows of the investment list. Each row shows the title, date and
 * amount, a coloured status badge, a credit-status label and a transfer icon; tapping it opens the
 * scatter-investment detail page with the entity. Rows are recycled through a ViewHolder stored in
 * the view's tag. dataList and getLayoutInflater come from BaseListAdapter.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.entity.SimpleBackPage;

/**
 * 我的投资列表的内部适配器
 */
public class MyInvestListAdapter extends BaseListAdapter {

    /**
     * Replaced with the parent's context each time a new row is inflated; used for colours and to
     * open the detail page.
     */
    Context context;

    public MyInvestListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取实际的View
     *
     * @param position    当前位置
     * @param convertView 可复用的view
     * @param parent      父容器控件
     * @return 当前位置的view
     */
    @Override
    protected View getRealView(int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a tag is treated like no view at all, and a new row is inflated.
        if (convertView == null || null == convertView.getTag()) {
            context = parent.getContext();
            convertView = getLayoutInflater(context).inflate(
                    R.layout.item_my_invest_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // These labels are written on every bind, so recycled rows always carry them.
        viewHolder.priceTV.setText("投资本金");
        viewHolder.dateTV.setText("投标时间");

        // Nothing from the data is bound for a null or empty list.
        if (null != dataList && dataList.size() > 0) {
            final MyInvestEntity entity = (MyInvestEntity) dataList.get(position);
            viewHolder.typeNameTV.setText(entity.getTitle());
            viewHolder.investTimeTV.setText(entity.getDate());
            viewHolder.investAmountTV.setText(entity.getAmount());

            // 标的状态
            switch (entity.getStatus()) {
                // 待放款
                case "DFK":
                    viewHolder.bidPercentTV.setText("待放款");
                    viewHolder.bidPercentTV
                            .setBackgroundResource(R.drawable.bg_btn_orange);
                    viewHolder.bidPercentTV.setTextColor(context
                            .getResources()
                            .getColor(R.color.my_invest_orange));

                    break;
                // 还款中
                case "HKZ":
                    viewHolder.bidPercentTV.setText("还款中");
                    viewHolder.bidPercentTV
                            .setBackgroundResource(R.drawable.bg_btn_orange);
                    viewHolder.bidPercentTV.setTextColor(context
                            .getResources()
                            .getColor(R.color.my_invest_orange));
                    break;
                // 已完成
                case "YWC":
                    viewHolder.bidPercentTV.setText("已完成");
                    viewHolder.bidPercentTV
                            .setBackgroundResource(R.drawable.bg_btn_green);
                    viewHolder.bidPercentTV.setTextColor(context
                            .getResources()
                            .getColor(R.color.my_invest_green));
                    break;
                // 已结清
                case "YJQ":
                    viewHolder.bidPercentTV.setText("已结清");
                    viewHolder.bidPercentTV
                            .setBackgroundResource(R.drawable.bg_btn_green);
                    viewHolder.bidPercentTV.setTextColor(context
                            .getResources()
                            .getColor(R.color.my_invest_green));
                    break;
                // 投标中
                case "TBZ":
                    viewHolder.bidPercentTV.setText("筹标中");
                    viewHolder.bidPercentTV
                            .setBackgroundResource(R.drawable.bg_btn_green);
                    viewHolder.bidPercentTV.setTextColor(context
                            .getResources()
                            .getColor(R.color.my_invest_green));
                    break;
                case "ZRZ":
                    viewHolder.bidPercentTV.setText("转让中");
                    viewHolder.bidPercentTV.setBackgroundResource(
                            R.drawable.bg_btn_green);
                    viewHolder.bidPercentTV.setTextColor(
                            context.getResources().getColor(
                                    R.color.my_invest_green));
                    break;
            }

            // INVISIBLE rather than GONE keeps the label's space in the row either way.
            if (entity.isCreditStatus()) {
                viewHolder.creditStatusTV.setVisibility(View.VISIBLE);
            } else {
                viewHolder.creditStatusTV.setVisibility(View.INVISIBLE);
            }

            String type=entity.getType();

            // Type loan hides the transfer icon and type credit shows it; any other type leaves
            // its visibility as it was.
            if("loan".equals(type)){
                viewHolder.creditStatusIV.setVisibility(View.GONE);
            }else if("credit".equals((type))){
                viewHolder.creditStatusIV.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind, so a recycled row opens the entity at its
            // current position. The entity is passed serialized under the key MyInvestEntity.
            viewHolder.itemRowLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MyInvestEntity", entity);
                    UIHelper.showSimpleBack2Bundle(context, SimpleBackPage.INVEST_SCATTER_DETAIL, bundle);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once at inflation, so binding needs no further
     * findViewById calls.
     */
    class ViewHolder {
        // 借款标题
        TextView typeNameTV;
        // 标的状态
        TextView bidPercentTV;
        // 投资金额
        TextView investAmountTV;
        // 投资时间
        TextView investTimeTV;
        LinearLayout itemRowLL;// 查看详情
        // 债权状态
        TextView creditStatusTV;

        TextView priceTV;
        TextView dateTV;

        //债权转让图标
        ImageView creditStatusIV;

        public ViewHolder(View view) {
            typeNameTV = (TextView) view.findViewById(R.id.typeNameTV);
            bidPercentTV = (TextView) view.findViewById(R.id.bidPercentTV);
            investAmountTV = (TextView) view.findViewById(R.id.investAmountTV);
            investTimeTV = (TextView) view.findViewById(R.id.investTimeTV);
            itemRowLL = (LinearLayout) view.findViewById(R.id.itemRowLL);
            creditStatusTV = (TextView) view.findViewById(R.id.creditStatusTV);
            priceTV = (TextView) view.findViewById(R.id.priceTV);
            dateTV = (TextView) view.findViewById(R.id.dateTV);
            creditStatusIV = (ImageView) view.findViewById(R.id.creditStatusIV);
        }

    }


}
