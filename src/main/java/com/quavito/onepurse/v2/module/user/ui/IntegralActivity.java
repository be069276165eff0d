/*
 * Shows three CreditsLotteryFragment lists in a ViewPager under a TabLayout, and lets the
 * activity's pull-to-refresh reload the points summary through mPresenter. Whether a pull may
 * start depends on dragMode, which the fragment in view sets as its list scrolls and which a page
 * change resets. The presenter reports back through initIntegralView, which only ends the refresh.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BasePagerAdapter;
import com.quavito.onepurse.entity.IntegralEntity;
import com.quavito.onepurse.v2.base.BaseMvpActivity;
import com.quavito.onepurse.v2.module.invest.ui.CreditsLotteryFragment;
import com.quavito.onepurse.v2.module.invest.view.IIntegralView;
import com.quavito.onepurse.v2.module.user.presenter.IIntegralPresenterImpl;
import com.quavito.onepurse.v2.module.user.presenter.IIntegralpresenter;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的积分：积分、抽奖号码、中奖记录三个列表
 */
public class IntegralActivity extends BaseMvpActivity<IIntegralpresenter> implements IIntegralView {

    TabLayout tabLayout;
    ViewPager viewPager;
    private BasePagerAdapter mAdapter;

    /**
     * 当前列表是否在顶部；列表滚动时由CreditsLotteryFragment设置，只有在顶部时才允许下拉刷新
     */
    private boolean dragMode = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void initView() {
        setTitle("我的积分");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        setViewpagerAdapter();
        // 构造时即请求积分信息
        mPresenter = new IIntegralPresenterImpl(this, getClass().getSimpleName(), mHandler);
    }

    private void setViewpagerAdapter() {
        mAdapter = new BasePagerAdapter(getSupportFragmentManager());
        mAdapter.addFragment(CreditsLotteryFragment.getInstance(CreditsLotteryFragment.TYPE_CREDITS), "积分");
        mAdapter.addFragment(CreditsLotteryFragment.getInstance(CreditsLotteryFragment.TYPE_REWARDS), "抽奖号码");
        mAdapter.addFragment(CreditsLotteryFragment.getInstance(CreditsLotteryFragment.TYPE_WINREWARDS), "中奖记录");
        viewPager.setAdapter(mAdapter);
        // A limit of 3 covers the at most two neighbours any of the three pages has, so all three
        // fragments stay alive and keep their loaded lists while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager runs in a later message on the UI thread, after initView has
        // returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // 换页后以新页的列表为准，等它滚动时再更新
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dragMode = true;
            }
        });
    }

    /**
     * 列表是否滚动到顶部
     */
    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    /**
     * 积分信息到达时结束下拉刷新；IntegralEntity 里没有本页要显示的字段
     */
    @Override
    public void initIntegralView(IntegralEntity value) {
        refreshComplete();
    }

    @Override
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Both conditions must hold: the list in view is at its top, and the base class allows a
        // pull.
        return dragMode && super.isCanDoRefresh(frame, content, header);
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // mPresenter is null until initView has created it, so a refresh before that runs only the
        // base class part.
        if (mPresenter != null) {
            mPresenter.refreshDetail();
        }
    }
}
