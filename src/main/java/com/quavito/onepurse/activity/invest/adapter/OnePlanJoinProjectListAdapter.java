/*
 * Binds a list of borrowing projects to rows that show the project name, the borrower, the
 * borrowed amount and the amount still open. getRealView reuses a row whose tag holds a
 * ViewHolder, or inflates a new row and attaches a holder. It then fills the row from the entity
 * at that position. The open amount is drawn in the primary color when it is positive and in a
 * darker text color otherwise. Tapping the row's info area opens the scattered investment detail
 * screen for that project's bid id.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.OnePlanBorrowProjectEntity;

/**
 * 标的列表
 */

public class OnePlanJoinProjectListAdapter extends BaseListAdapter {
    /**
     * Captured from the parent when a row is inflated, then used for colors and for starting the
     * detail screen; it stays null until the first row is created.
     */
    Context context;

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a tag is treated like a missing view and replaced with a fresh
        // inflation.
        if (convertView != null && convertView.getTag() != null) {
            // Get the ViewHolder back to get fast UI access
            holder = (ViewHolder) convertView.getTag();
        } else {
            context = parent.getContext();
            // Inflating with a null root means the item's XML layout params are not resolved
            // against the parent.
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_one_plan_project, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (dataList != null && dataList.size() > 0) {
            final OnePlanBorrowProjectEntity projectEntity = (OnePlanBorrowProjectEntity) dataList.get(position);
            holder.loanNameTV.setText(projectEntity.getProjectName());
            holder.loanPersonTV.setText(projectEntity.getBorrower());
            holder.loanAmountTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount(projectEntity.getBorrowAmount()), "元", 14, 10));

            String canBorrowAmount = projectEntity.getCanBorrowAmount();

            // Empty values short-circuit before parsing and get the muted color; "0" or "-5" also
            // take the muted branch, while "1200.50" takes the primary color.
            if (StringUtils.isNotEmpty(canBorrowAmount) && Float.valueOf(canBorrowAmount) > 0) {
                holder.remainAmountTV.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.remainAmountTV.setTextColor(context.getResources().getColor(R.color.main_text_color_dark6));
            }
            holder.remainAmountTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount(canBorrowAmount), "元", 14, 10));

            // A new listener is set on every bind so a reused row opens the project it currently
            // shows, not the one it was first built for.
            holder.infoLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showScatterInvestDetailActivity(context, projectEntity.getBidId(), true);
                }
            });
        }
        return convertView;
    }

    /**
     * Holder view group component only once
     */
    static class ViewHolder {
        /**
         * Clickable area of the row; the other fields hold the text views that getRealView fills
         * on each bind.
         */
        LinearLayout infoLL;
        TextView loanNameTV;
        TextView loanPersonTV;
        TextView loanAmountTV;
        TextView remainAmountTV;

        public ViewHolder(View view) {
            infoLL = (LinearLayout) view.findViewById(R.id.infoLL);
            loanNameTV = (TextView) view.findViewById(R.id.loanNameTV);
            loanPersonTV = (TextView) view.findViewById(R.id.loanPersonTV);
            loanAmountTV = (TextView) view.findViewById(R.id.loanAmountTV);
            remainAmountTV = (TextView) view.findViewById(R.id.remainAmountTV);
        }
    }
}
