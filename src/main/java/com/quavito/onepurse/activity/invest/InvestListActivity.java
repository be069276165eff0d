/*
 * Hosts one of two investment list fragments in a single container, chosen by the integer
 * "InvestType" extra. initViews fetches the support FragmentManager before calling
 * fillContentByType, which needs it. That method hides whichever fragments already exist, then
 * adds the requested one the first time or shows it again afterward, all in one committed
 * transaction. The toolbar title follows the same type. Any other type value leaves the container
 * empty and skips the toolbar title.
 */
package com.quavito.onepurse.activity.invest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.fragment.OnePlanListFragment;
import com.quavito.onepurse.activity.invest.fragment.ScatteredInvestmentListFragment;
import com.quavito.onepurse.base.BaseActivity;

/**
 * 投资类型列表
 */

public class InvestListActivity extends BaseActivity {
    /**
     * 散标投资全局fragment
     */
    private Fragment investStandardPowderListFragment;

    /**
     * 一家计划fragment
     */
    private Fragment investOnePlanFragment;
    /**
     * fragment管理器
     */
    private FragmentManager fm;

    /**
     * Defaults to 0 when the extra is missing, which matches neither handled type.
     */
    private int investType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invest_type_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Must be assigned before fillContentByType, which opens its transaction on this manager.
        fm = getSupportFragmentManager();
        investType = getIntent().getIntExtra("InvestType", 0);
        fillContentByType(investType);

        // 1000: 散标投资, 1001: 一家计划
        if (investType == 1000) {
            setToolbar(getString(R.string.invest_type_standard_powder));
        } else if (investType == 1001) {
            setToolbar(getString(R.string.invest_type_no_one_plan));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 显示fragment内容
     *
     * @param type
     */
    private void fillContentByType(int type) {
        // Hiding both existing fragments first means a later call with the other type swaps which
        // one is visible instead of stacking them; each fragment is created lazily and then
        // reused, so it is added to the container at most once.
        FragmentTransaction transaction = fm.beginTransaction();
        if (investStandardPowderListFragment != null) {
            transaction.hide(investStandardPowderListFragment);
        }
        if (investOnePlanFragment != null) {
            transaction.hide(investOnePlanFragment);
        }
        if (type == 1000) {
            setTitle(getString(R.string.invest_type_standard_powder));
            if (investStandardPowderListFragment == null) {
                investStandardPowderListFragment = new ScatteredInvestmentListFragment();
                transaction.add(R.id.investTypeListContentFL, investStandardPowderListFragment);
            } else {
                transaction.show(investStandardPowderListFragment);
            }
        } else if (type == 1001) {
            setTitle(getString(R.string.invest_type_no_one_plan));
            if (investOnePlanFragment == null) {
                investOnePlanFragment = new OnePlanListFragment();
                transaction.add(R.id.investTypeListContentFL, investOnePlanFragment);
            } else {
                transaction.show(investOnePlanFragment);
            }
        }
        // commit() schedules the changes on the main thread rather than applying them immediately.
        transaction.commit();
    }

}
