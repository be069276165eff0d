/*
 * Shows the older investment record screen as three tabs. Each tab is an OldInvestRecordFragment
 * for one status code. initView finds the tab bar and pager, then creates an adapter on the child
 * fragment manager. setViewpagerAdapter fills the pages, then links the tabs to the pager.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.oldversion.OldInvestRecordFragment;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.base.BasePagerAdapter;

/**
 * 老版本的我的智投
 */
public class SmartInvestV1Fragment extends BaseFragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    private BasePagerAdapter mAdapter;

    private void setViewpagerAdapter() {
        // The status codes "1", "2" and "3" are paired, in order, with the three tab titles added
        // below.
        OldInvestRecordFragment successInvestFragment = new OldInvestRecordFragment("1");
        OldInvestRecordFragment incomeInvestFragment = new OldInvestRecordFragment("2");
        OldInvestRecordFragment returnInvestFragment = new OldInvestRecordFragment("3");
        mAdapter.addFragment(successInvestFragment, "投资成功");
        mAdapter.addFragment(incomeInvestFragment, "收益中");
        mAdapter.addFragment(returnInvestFragment, "已回收");
        viewPager.setAdapter(mAdapter);
        // Posting delays setupWithViewPager until the tab layout handles its queued message, after
        // the pager has its adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.old_activity_investment_record;
    }

    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With three pages, a limit of 3 keeps every page's fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        mAdapter = new BasePagerAdapter(getChildFragmentManager());
        setViewpagerAdapter();
    }



}
