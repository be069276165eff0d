/*
 * Orders repayment plans by their repayment date text for the detail fragment's list. Plans with a
 * missing date go after all dated plans.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.text.TextUtils;

import com.quavito.onepurse.entity.MyInvestEntity;

import java.util.Comparator;

/**
 * A raw Comparator that casts both arguments to RepaymentPlan, so sorting a list with any other
 * element type throws ClassCastException.
 */
class RepaymentDateComparator implements Comparator {
    RepaymentDateComparator(MyInvestRecordDetialFragment fragment) {
        this.fragment = fragment;
    }

    final MyInvestRecordDetialFragment fragment;

    @Override
    public int compare(Object lhs, Object rhs) {
        MyInvestEntity.RepaymentPlan l = (MyInvestEntity.RepaymentPlan) lhs;
        MyInvestEntity.RepaymentPlan r = (MyInvestEntity.RepaymentPlan) rhs;
        if (!TextUtils.isEmpty(l.getRepaymentDate()) && !TextUtils.isEmpty(r.getRepaymentDate())) {
            // Compares the strings character by character. This matches time order only when every
            // date uses the same zero-padded year-month-day layout.
            return l.getRepaymentDate().compareTo(r.getRepaymentDate());
        } else {
            // a missing date sorts after any present date; two missing dates are equal
            boolean lEmpty = TextUtils.isEmpty(l.getRepaymentDate());
            boolean rEmpty = TextUtils.isEmpty(r.getRepaymentDate());
            return lEmpty == rEmpty ? 0 : (lEmpty ? 1 : -1);
        }
    }
}
