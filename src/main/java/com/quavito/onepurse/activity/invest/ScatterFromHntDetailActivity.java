/*
 * Shows the header and a two-tab pager for one scattered investment, identified by the "id" extra.
 * initViews binds the header views and then builds the pager. Its project-detail fragment and file
 * fragment both receive that id. resetHeadInfo fills the header from a ScatteredInvestmentEntity,
 * and loadSuccess or loadFail end a refresh; on failure the retry goes back to the detail
 * fragment. Pull-to-refresh is allowed only when the sticky layout permits it, and each refresh
 * also posts a "TransferInvest" event.
 */
package com.quavito.onepurse.activity.invest;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.fragment.ScatteredInvestFileFragment;
import com.quavito.onepurse.activity.invest.fragment.ScatteredInvestProjectDetailFragment;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BasePagerAdapter;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.CycleView;
import com.quavito.onepurse.common.view.StickyNavLayout;
import com.quavito.onepurse.entity.ScatteredInvestmentEntity;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ScatterFromHntDetailActivity extends BaseActivity  {
    private  BasePagerAdapter mAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    private TextView balanceTV;
    ScatteredInvestProjectDetailFragment projectDetailFragment;
    private ScatteredInvestFileFragment fileFragment;
    private TextView rateTV;
    private TextView amountTV;

    private CycleView percentCycleView;
    private StickyNavLayout stickNL;
    private String rid;

    @Override
    protected int getLayoutId() {
        return R.layout.investment_detail_scatter_from_hnt;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The title starts empty and is replaced through setTitle once resetHeadInfo receives an
        // entity.
        setToolbar("");
        rid = getIntent().getStringExtra("id");
        balanceTV = (TextView) findViewById(R.id.invest_balance);
        rateTV = (TextView) findViewById(R.id.invest_rate);
        amountTV = (TextView) findViewById(R.id.invest_amount);
        viewPager = (ViewPager)findViewById(R.id.bottom_viewpager);
        tabLayout = (TabLayout)findViewById(R.id.detail_tabLayout);
        percentCycleView = (CycleView) findViewById(R.id.percent_cycle);
        stickNL = (StickyNavLayout) findViewById(R.id.stickLayout);
        setViewpagerAdapter();
    }

    /**
     * Does nothing for a null entity. The rate text has "%" stripped before removeDot is applied.
     */
    public void resetHeadInfo(ScatteredInvestmentEntity entity){
        if(entity!=null){
            setTitle(entity.getTitle());
            String rateStr = entity.getYearRate();
            rateTV.setText(StringUtils.removeDot(StringUtils.removeSymbol(rateStr, "%")));
            // The catch keeps a bad percent string from stopping the rest of the header update,
            // and the circle keeps its earlier progress.
            try {
                float percentNumber = StringUtils.parseFloat(entity.getPercent());
                percentCycleView.setProgress(percentNumber);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The amount goes through formatTenThousands and removeDot, and the balance goes
            // through formatAmount. Both get their unit text appended by setSpannableCustom with
            // the same 17/12 size pair.
            amountTV.setText(StringUtils.setSpannableCustom(StringUtils.removeDot(StringUtils.formatTenThousands(entity.getCreditAmount())),"万元",17,12));
            balanceTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount(entity.getAvailableMoney(),false),"元",17,12));

            // Copied into a final local so the anonymous click listener can read it.
            final String releaseTime=entity.getReleaseTime();
            // Tapping the progress circle repeatedly shows the release time
            percentCycleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check comes before the increment. From 0, taps one to nine raise the
                    // count to 9, and the tenth tap shows the toast and resets it, so the toast
                    // appears on every tenth tap.
                    if (clickTimes > 8) {
                        AppContext.showToast(releaseTime);
                        clickTimes = 0;
                    } else {
                        clickTimes++;
                    }
                }
            });
        }
    }
    /**
     * Tap counter for the release-time toast. As a field it survives repeated resetHeadInfo calls,
     * which only replace the listener.
     */
    int clickTimes;
    private void setViewpagerAdapter() {
        mAdapter = new BasePagerAdapter(getSupportFragmentManager());
        // Both fragments take rid, which initViews sets before calling this method.
        projectDetailFragment = new ScatteredInvestProjectDetailFragment(rid, true);
        fileFragment = ScatteredInvestFileFragment.getInstance(rid);
        mAdapter.addFragment(projectDetailFragment, "项目详情");
        mAdapter.addFragment(fileFragment, "项目文件");

        viewPager.setAdapter(mAdapter);
        // A limit of 2 covers both pages, so neither fragment is destroyed when swiping between
        // the tabs.
        viewPager.setOffscreenPageLimit(2);
        // Posted to the tab layout's message queue, so the tabs are built from the pager later on
        // the UI thread rather than inside initViews.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    /**
     * Shows the failure layout with a retry that asks the detail fragment to reload. This method
     * and loadSuccess both call refreshComplete.
     */
    public void loadFail(){
        showLoadingFailLayout(getString(R.string.load_error), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                projectDetailFragment.refreshData();
            }
        });
        refreshComplete();
    }
    public void loadSuccess(){
        showLoadSuccessLayout();
        refreshComplete();
    }

    @Override
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Both conditions must hold, and the base check is skipped whenever the sticky layout
        // refuses.
        return stickNL.isCanPtr() && super.isCanDoRefresh(frame, content, header);
    }
    @Override
    protected void refreshData() {
        // After the base refresh, posts "TransferInvest" with false on RxBus for its subscribers.
        super.refreshData();
        RxBus.get().post("TransferInvest", false);
    }
}
