/*
 * Builds a four-tab pager of investment lists. initView finds the tab strip and pager, then fills
 * a BasePagerAdapter with one MyInvestListFragment per status. The adapter is set on the pager
 * before the tabs are bound, since the tabs are built from the pager's pages.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.base.BasePagerAdapter;
import com.quavito.onepurse.v2.module.user.ui.MyInvestListFragment;

/**
 * 功能：我的投资父Fragment
 */
public class MyInvestPagerFragment extends BaseFragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    private BasePagerAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest_pager;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tabLayout = (TabLayout) findViewById(R.id.view_pager_tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // With four pages, a limit of three keeps every page alive whichever tab is selected, so
        // switching tabs does not destroy and rebuild the list fragments.
        viewPager.setOffscreenPageLimit(3);
        mAdapter = new BasePagerAdapter(getChildFragmentManager());
        setViewpagerAdapter();
    }

    private void setViewpagerAdapter() {

        Bundle bundle0 = new Bundle();
        // Each list fragment receives its filter as the "status" string in its argument bundle,
        // and the title added alongside it is the tab label.
        bundle0.putString("status", "3");// 3为全部
        mAdapter.addFragment(MyInvestListFragment.getInstance(bundle0), "全部");

        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "0");
        mAdapter.addFragment(MyInvestListFragment.getInstance(bundle1), "筹标中");

        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "1");
        mAdapter.addFragment(MyInvestListFragment.getInstance(bundle2), "还款中");

        Bundle bundle3 = new Bundle();
        bundle3.putString("status", "2");
        mAdapter.addFragment(MyInvestListFragment.getInstance(bundle3), "已回收");


        viewPager.setAdapter(mAdapter);
        // Binding is posted to the tab strip's message queue so it runs after initView returns,
        // once the adapter is already set.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }
}
