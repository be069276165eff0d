/*
 * Shows the user's transaction history as five swipeable tabs. Four tabs are TradeRecordFragment
 * pages, each created with the type code passed as it stands, and one is a WithdrawRecordFragment
 * page. The pages live in a BasePagerAdapter on the child fragment manager. The TabLayout is
 * linked to the ViewPager once the adapter is set.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.base.BasePagerAdapter;
import com.quavito.onepurse.v2.module.user.ui.TradeRecordFragment;
import com.quavito.onepurse.v2.module.user.ui.WithdrawRecordFragment;

/**
 * 交易账单
 */

public class TradeBillFragment extends BaseFragment {


    private BasePagerAdapter mAdapter;

    TabLayout tabLayout;


    ViewPager viewPager;

    @Override
    protected void initView(View view) {
        super.initView(view);

        tabLayout= (TabLayout) findViewById(R.id.tabLayout);
        viewPager= (ViewPager) findViewById(R.id.viewPager);
        // With five pages, a limit of 5 keeps every other page alive once it has been created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(5);
        mAdapter=new BasePagerAdapter(getChildFragmentManager());
        setViewpagerAdapter();
    }

    private void setViewpagerAdapter(){
        mAdapter.addFragment(TradeRecordFragment.newInstance(-1), "全部");
        mAdapter.addFragment(TradeRecordFragment.newInstance(3001), "投资");
        mAdapter.addFragment(TradeRecordFragment.newInstance(5000), "收益");
        mAdapter.addFragment(TradeRecordFragment.newInstance(1001), "充值");
        mAdapter.addFragment(WithdrawRecordFragment.newInstance(false), "提现");

        viewPager.setAdapter(mAdapter);

        // Posting delays the link until the message queue runs, after the adapter and its pages
        // are in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_bill_layout;
    }
}
