/*
 * Shows one creditor's detail: a header with rate, amounts and term, a wave filled to the
 * completion percentage, and tabbed pages for project details and transfer records. initView reads
 * the "creditorId" and "isTui" extras, builds the presenter with that id, and sets up the wave and
 * pager. The presenter then calls initCreditorDetail, which fills the header, sets the join button
 * and hands the data to the detail page. A pull-to-refresh posts a "TransferInvest" event, and
 * this screen's own subscriber answers it by asking the presenter to reload. The join button opens
 * the invest page when logged in, or else the login screen carrying the same fields.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BasePagerAdapter;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.StickyNavLayout;
import com.quavito.onepurse.common.view.wave.WaveHelper;
import com.quavito.onepurse.common.view.wave.WaveView;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.entity.CreditorDetail;
import com.quavito.onepurse.entity.JumpLoginEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.v2.base.BaseMvpActivity;
import com.quavito.onepurse.v2.module.invest.presenter.ICreditorDetailPresenterImpl;
import com.quavito.onepurse.v2.module.invest.presenter.ICreditorDetailpresenter;
import com.quavito.onepurse.v2.module.invest.view.ICreditorDetailView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import rx.functions.Action1;
import rx.Observable;

/**
 * 类描述：债权详情界面V2
 */
public class CreditorDetailActivity extends BaseMvpActivity<ICreditorDetailpresenter> implements ICreditorDetailView {

    private CreditorDetailFragment creditorDetailFragment;

    private CreditTransferRecordFragment creditorRecordFragment;

    /**
     * Taken from the "isTui" intent extra, false when absent, and handed to UIHelper on back.
     */
    private boolean isTui;

    //Views
    private TextView profitAmountTV; //预期收益

    private TextView rateTV; //预期年收益

    private TextView useAmountTV; //可投金额

    private TextView transferAmountTV; //转让金额

    private TextView termTV; //期限

    private TextView percentTV; //完成百分比

    private TextView profitTV; //收益

    private Button joinBT;

    private BasePagerAdapter mAdapter;

    private StickyNavLayout stickNL;

    private Observable<Boolean> mRefreshObservable; //立即加入并返回刷新

    //Parmas
    String creditorId;

    /**
     * Null until initCreditorDetail runs; the join button reads it.
     */
    CreditorDetail detailData;

    //波浪View
    private WaveView waveView;

    private WaveHelper mWaveHelper;

    TabLayout tabLayout;

    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scatter_invest_detail;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // Read first because both the presenter and the record page's arguments below take it.
        creditorId = bundle.getString("creditorId");
        isTui = getIntent().getBooleanExtra("isTui", false);
        profitAmountTV = (TextView) findViewById(R.id.tv_profit_amount);
        rateTV = (TextView) findViewById(R.id.yearprofit_txt);
        useAmountTV = (TextView) findViewById(R.id.tv_use_amount);
        transferAmountTV = (TextView) findViewById(R.id.amount_txt);
        termTV = (TextView) findViewById(R.id.tv_term);
        percentTV = (TextView) findViewById(R.id.tv_percent);
        profitTV = (TextView) findViewById(R.id.tv_profit);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        joinBT = (Button) findViewById(R.id.join_btn);
        stickNL = (StickyNavLayout) findViewById(R.id.stick_nav_layout);

        mPresenter = new ICreditorDetailPresenterImpl(this, creditorId);

        initWaveView();
        setViewpagerAdapter();
    }

    private void initWaveView() {
        waveView = (WaveView) findViewById(R.id.wave);
        // Starts empty; initCreditorDetail later raises the level to the loaded percent.
        waveView.setWaterLevelRatio(0.00f);
        mWaveHelper = new WaveHelper(waveView);
        //开始播放动画
        mWaveHelper.start();
    }

    @Override
    protected void initRxBus() {
        mRefreshObservable = RxBus.get().register("TransferInvest", Boolean.class);
        // Reloads through the presenter; the null check skips the reload when no presenter is set
        // yet.
        mRefreshObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                //立即加入并返回刷新
                if (mPresenter != null) {
                    ((ICreditorDetailpresenter)mPresenter).refreshDetail();
                }
            }
        });
    }

    @Override
    protected void doBack() {
        UIHelper.handleJPushActivity(this, isTui);
    }

    @Override
    public void initCreditorDetail(CreditorDetail detail) {
        this.detailData = detail;

        setTitle(detail.getTitle());
        // Strips the percent sign, so "8.5%" shows as "8.5".
        rateTV.setText(detail.getRate().replace("%", ""));
        transferAmountTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount(detail.getTransferAmount()), "元", 16, 12));
        String deadline = StringUtils.formatRealRate(detail.getTerm()); //期限
        // Strips the sign and scales to a fraction, so "85%" gives 0.85 and "100%" gives 1.0; the
        // same value sets the wave level below.
        float percent = StringUtils.parseFloat(detail.getPercent().replace("%", "")) / 100; //完成百分比
        useAmountTV.setText(detail.getRemainAmount());

        // Enabled if either money remains or the percent is under 100; remaining "0" with "100%"
        // gives 0 and 1.0, so the button is disabled and reads as full.
        if (StringUtils.parseFloat(detail.getRemainAmount()) > 0 || percent < 1.0f) {
            joinBT.setEnabled(true);
            joinBT.setText("立即加入");
        } else{
            joinBT.setEnabled(false);
            joinBT.setText("已投满");
        }
        waveView.setWaterLevelRatio(percent);

        profitTV.setText(detail.getProfit() + "元"); //收益
        profitAmountTV.setText(detail.getProfitAmount() + "元"); //预期收益

        termTV.setText(StringUtils.formatDeadline("" + deadline, 16, 12));
        percentTV.setText(detail.getPercent());

        //设置数据
        creditorDetailFragment.setupData(detailData);
    }

    /**
     * 设置View pager Adapter
     */
    private void setViewpagerAdapter() {
        mAdapter = new BasePagerAdapter(getSupportFragmentManager());
        creditorDetailFragment = new CreditorDetailFragment();
        creditorRecordFragment = new CreditTransferRecordFragment();

        Bundle bundle = new Bundle();
        bundle.putString("creditorId", creditorId);
        creditorRecordFragment.setArguments(bundle);

        mAdapter.addFragment(creditorDetailFragment, "项目详情");
        mAdapter.addFragment(creditorRecordFragment, "转让记录");
        viewPager.setAdapter(mAdapter);
        // Links the tabs in a posted runnable, so it runs after initView returns, with the adapter
        // above already set.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();

        joinBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserCache.isUserLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rid", creditorId);
                    // Reads detailData, so a tap expects initCreditorDetail to have run first.
                    bundle.putString("title", detailData.getTitle());
                    bundle.putString("yearRate", detailData.getRate());
                    bundle.putString("deadline", detailData.getTerm());
                    bundle.putString("profitAmount", detailData.getProfitAmount());
                    UIHelper.showSimpleBack2Bundle(CreditorDetailActivity.this, SimpleBackPage.CREDITOR_INVEST, bundle);
                } else {
                    // Packs the same fields as the logged-in branch, plus jump type 5 and the
                    // CREDITOR_INVEST value, for showLoginWithParamsJump.
                    JumpLoginEntity entity = new JumpLoginEntity();
                    entity.setRid(creditorId);
                    entity.setDeadline(detailData.getTerm());
                    entity.setTitle(detailData.getTitle());
                    entity.setYearRate(detailData.getRate());
                    entity.setProfitAmount(detailData.getProfitAmount());
                    entity.setJumpType(5);
                    entity.setSimpleBackValue(SimpleBackPage.CREDITOR_INVEST.getValue());
                    UIHelper.showLoginWithParamsJump(CreditorDetailActivity.this, entity);
                }
            }
        });
    }

    @Override
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only when the sticky layout reports it can and the base check
        // also agrees.
        return stickNL.isCanPtr() && super.isCanDoRefresh(frame, content, header);
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Posts on "TransferInvest", the tag heard by this screen's initRxBus subscriber, which
        // reloads the detail, and by the record page's subscriber, which reloads its list once
        // loaded.
        RxBus.get().post("TransferInvest", false);
    }

    @Override
    protected void onDestroy() {
        //关闭动画
        mWaveHelper.cancel();
        // Unregisters the observable that initRxBus registered under the same tag, after the wave
        // animation is cancelled and before the base teardown.
        RxBus.get().unregister("TransferInvest", mRefreshObservable);
        super.onDestroy();
    }
}
