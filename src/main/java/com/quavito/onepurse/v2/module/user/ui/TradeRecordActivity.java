package com.quavito.onepurse.v2.module.user.ui;

import android.support.v4.app.Fragment;

import com.quavito.onepurse.activity.SelectFragmentActivity;

import java.util.ArrayList;

/**
 * Hosts the trade-record tabs by supplying parallel lists of fragments and titles to
 * SelectFragmentActivity.
 */
public class TradeRecordActivity extends SelectFragmentActivity {

    @Override
    protected ArrayList<Fragment> getFragments() {
        // Tab i shows fragment i under title i, so both lists must keep the same length and order.
        // The third tab uses its own withdrawal fragment, and the other four are
        // TradeRecordFragment instances that take an integer argument.
        ArrayList<Fragment> result = new ArrayList<>();
        result.add(TradeRecordFragment.newInstance(-1));
        result.add(TradeRecordFragment.newInstance(1001));
        result.add(new WithdrawRecordFragment());
        result.add(TradeRecordFragment.newInstance(3001));
        result.add(TradeRecordFragment.newInstance(5000));
        return result;
    }

    @Override
    protected ArrayList<String> getTitles() {
        // These titles line up by position with the fragments above.
        ArrayList<String> result = new ArrayList<>();
        result.add("全部");
        result.add("充值");
        result.add("提现");
        result.add("投资支出");
        result.add("收益回款");
        return result;
    }
}
