/*
 * Shows three OneplaneInvestmentRecordFragment pages with statuses 1, 2 and 3 in a ViewPager under
 * a TabLayout, labelled investing, earning and recovered.
 */
package com.quavito.onepurse.activity.user.myinvest;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BasePagerAdapter;

public class OneplaneInvestmentRecordActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    private BasePagerAdapter mAdapter;

    private void setViewpagerAdapter() {
        OneplaneInvestmentRecordFragment investingFragment = new OneplaneInvestmentRecordFragment("1");
        OneplaneInvestmentRecordFragment receivingFragment = new OneplaneInvestmentRecordFragment("2");
        OneplaneInvestmentRecordFragment receivedFragment = new OneplaneInvestmentRecordFragment("3");

        mAdapter.addFragment(investingFragment, "投资中");
        mAdapter.addFragment(receivingFragment, "收益中");
        mAdapter.addFragment(receivedFragment, "已回收");
        viewPager.setAdapter(mAdapter);

        // Linking the TabLayout to the pager is posted to run later on the view's queue rather
        // than straight after setAdapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_tablayout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 keeps all three pages alive while swiping, so each fragment keeps its
        // loaded list and its load-once flag.
        viewPager.setOffscreenPageLimit(3);
        // The adapter must exist before setViewpagerAdapter runs, since that method adds the pages
        // to it.
        mAdapter = new BasePagerAdapter(getSupportFragmentManager());
        setViewpagerAdapter();
    }
}
