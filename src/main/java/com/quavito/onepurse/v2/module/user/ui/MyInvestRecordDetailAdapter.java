/*
 * Renders rows of repayment-plan items for a list. Each row view is reused through the view holder
 * kept in its tag, and it is filled only when the item at that position is a repayment plan.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.entity.MyInvestEntity;

public class MyInvestRecordDetailAdapter extends Base2Adapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyInvestRecordDetailViewHolder viewHolder;
        // A recycled view is reused only if it carries a holder. Otherwise a fresh row is inflated
        // and its holder is stored in the tag for later reuse.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (MyInvestRecordDetailViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.itme_myinvest_repayment, null);
            viewHolder = new MyInvestRecordDetailViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }
        // Items that are not repayment plans skip the text updates, so a recycled row keeps
        // whatever text it showed before.
        if (dataList != null && dataList.size() > 0 && dataList.get(position) instanceof MyInvestEntity.RepaymentPlan) {
            MyInvestEntity.RepaymentPlan repaymentPlan = (MyInvestEntity.RepaymentPlan) dataList.get(position);
            viewHolder.acountTV.setText(repaymentPlan.getIncome() + "(" + repaymentPlan.getStatus() + ")");
            // Builds "term/total(type)" after removing the literal bracketed marker from the type.
            // For example, term 2 of 12 gives "2/12(type)".
            viewHolder.planTV.setText(repaymentPlan.getTermth() + "/" + repaymentPlan.getTotalTermth() + "(" + repaymentPlan.getType().replace("(含现金券)", "") + ")");
            viewHolder.timeTV.setText(repaymentPlan.getRepaymentDate());
        }
        return convertView;
    }
}
