/*
 * Shows the detail screen for one project named by the "productId" intent extra. It fetches the
 * project through InvestApi, parses the JSON with Gson and fills the header figures, progress
 * ring, join button, lender avatars and bonus list, then gives the same entity to the introduction
 * tab. A pull-to-refresh does not fetch directly: it posts false on the "TransferInvest" RxBus
 * topic, and the subscriber registered in initRxBus calls getProjectInfo(false), so that
 * subscription must exist before any refresh. Scrolling the sticky layout fades the toolbar
 * background and allows pull-zoom only at the top, while hasLoad decides how a failed request is
 * shown.
 */
package com.quavito.onepurse.activity.invest;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.invest.adapter.HntAwardRecordAdapter;
import com.quavito.onepurse.activity.invest.fragment.HnProjectDetailRecordFragment;
import com.quavito.onepurse.activity.invest.fragment.HntProjectIntroduceFragment;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BasePagerAdapter;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.FrescoHelper;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.CycleView;
import com.quavito.onepurse.common.view.MyListView;
import com.quavito.onepurse.common.view.StickyNavLayout;
import com.quavito.onepurse.common.view.pullzoom.PullZoomView;
import com.quavito.onepurse.entity.BonusListEntity;
import com.quavito.onepurse.entity.HnProjectDetailEntity;
import com.quavito.onepurse.entity.InvestJoinRecordEntity;
import com.quavito.onepurse.entity.JumpLoginEntity;
import com.quavito.onepurse.entity.LenderListEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.Observable;

/**
 * 惠农团项目详情
 */
public class HnProjectDetailActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    StickyNavLayout mStickNL;
    private ImageView mBackIV;
    ImageView mArrowIV;
    ProgressBar pullStatePB;
    TextView pullStateTV;
    private Button joinBT;

    private RelativeLayout mToolbarRL;
    private View mToolbar_line;
    private CycleView percentCycleView;

    private LinearLayout mAvatar_ll;
    private LinearLayout newRuleLL;
    private LinearLayout default_ll;            //奖励记录为空时显示

    private TextView projectRateTV;
    private TextView projectTermTV;
    private TextView projectUseMoneyTV;         //可投金额
    private TextView projectTotalTV;

    private TextView headerTimeTV;
    private TextView headerTimeContentTV;       //项目概览加息期限
    private TextView headerRateTV;              //项目概览加息
    private TextView headerRateContentTV;       //项目概览加息情况
    private LinearLayout extraLL;
    private TextView extraTV;

    private PullZoomView pzv;
    private ListView listView;
    private HntAwardRecordAdapter mRecordAdapter;

    /**
     * Identifies the project for the detail request, the record tab and both click targets; read
     * once from the intent in initViews.
     */
    String productId;

    private BasePagerAdapter mAdapter;
    private HnProjectDetailRecordFragment investRecordFragment;
    HntProjectIntroduceFragment projectDetailFragment;
    private HntRepayDescFragment hntRepayDescFragment;

    private TextView titleTV;
    private LinearLayout hntHeadLL;

    //是否从推送打开
    private boolean isTui;
    /**
     * Kept so onDestroy can unregister the same observable instance that initRxBus registered.
     */
    private Observable<Boolean> mRefreshObservable;
    private ArrayList<InvestJoinRecordEntity> list;
    /**
     * False until the first successful load; loadFail uses it to choose between the full failure
     * page and a toast.
     */
    private boolean hasLoad = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hn_project_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        productId = getIntent().getStringExtra("productId");
        isTui = getIntent().getBooleanExtra("isTui", false);
        projectRateTV = (TextView) findViewById(R.id.tv_yearRate);
        projectTermTV = (TextView) findViewById(R.id.tv_projectDeadLine);
        projectUseMoneyTV = (TextView) findViewById(R.id.tv_enableAmount);
        projectTotalTV = (TextView) findViewById(R.id.tv_totalAmount);

        headerTimeTV = (TextView) findViewById(R.id.tv_time);
        headerTimeContentTV = (TextView) findViewById(R.id.tv_timeContent);
        headerRateTV = (TextView) findViewById(R.id.tv_giveRate);
        headerRateContentTV = (TextView) findViewById(R.id.tv_giveContent);
        extraTV = (TextView) findViewById(R.id.product_detail_extra_tv);

        mArrowIV = (ImageView) findViewById(R.id.mArrow);
        mBackIV = (ImageView) findViewById(R.id.mBack);

        mToolbarRL = (RelativeLayout) findViewById(R.id.mToolbar);
        mToolbar_line = findViewById(R.id.mToolbar_line);
        mToolbar_line.setVisibility(View.GONE);
        percentCycleView = (CycleView) findViewById(R.id.mCycle);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        mAvatar_ll = (LinearLayout) findViewById(R.id.mAvatar);
        newRuleLL = (LinearLayout) findViewById(R.id.product_detail_new_rule_ll);
        tabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        mStickNL = (StickyNavLayout) findViewById(R.id.mStickLayout);
        joinBT = (Button) findViewById(R.id.join_pkg_now_bt);

        titleTV = (TextView) findViewById(R.id.tv_title);
        default_ll = (LinearLayout) findViewById(R.id.default_ll);
        extraLL = (LinearLayout) findViewById(R.id.product_detail_extra_ll);
        hntHeadLL = (LinearLayout) findViewById(R.id.pkg_invest_avater_ll);
        // The adapter is created here but attached to the list only once bonus records arrive, in
        // loadBonusList.
        listView = (MyListView) findViewById(R.id.mListView);
        mRecordAdapter = new HntAwardRecordAdapter();

        // Must run after productId is read above, because the record fragment is built with it.
        setViewpagerAdapter();

        // The toolbar starts opaque while loading; mutate() gives this view its own drawable state
        // so the alpha change does not reach other views that share the same background resource.
        mToolbarRL.getBackground().mutate().setAlpha(255);
        mToolbarRL.invalidate();

        pullStateTV = (TextView) findViewById(R.id.footer_hint_textview);
        pullStatePB = (ProgressBar) findViewById(R.id.mPullPB);
        pzv = (PullZoomView) findViewById(R.id.pzv);
        // Links the pull-zoom view to the sticky layout, which later turns it on or off through
        // setPZVEnable.
        mStickNL.setBindPZView(pzv);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load passes true so the toolbar turns transparent once data is shown.
        getProjectInfo(true);
    }

    @Override
    protected void finishActivity() {
        // Closing passes the push flag to UIHelper instead of only finishing this activity.
        UIHelper.handleJPushActivity(this,isTui);
    }

    /**
     * isToolbarAlpha is true only for the load from loadData; the RxBus refresh passes false, so a
     * refresh keeps whatever alpha scrolling has set.
     */
    final void getProjectInfo(final boolean isToolbarAlpha) {
        InvestApi.getHnProjectDetail(productId, new BaseResponseHandler() {

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // The data part of the response is parsed into the entity before the views and the
                // introduction tab are filled.
                HnProjectDetailEntity entity = new Gson().fromJson(response.getData(), HnProjectDetailEntity.class);
                handleSuccess(entity, isToolbarAlpha);
                projectDetailFragment.setIntroduceData(entity);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // The failure reaches loadFail only when the handler's context is this activity.
                if (mContext instanceof HnProjectDetailActivity) {
                    ((HnProjectDetailActivity) mContext).loadFail(response.getErrMsg());
                }
            }
        });
    }

    final void handleSuccess(HnProjectDetailEntity entity, boolean isToolbarAlpha) {
        if (entity != null) {
            // The progress is formatted as a percent and parsed back to a float; the same value
            // later decides the join button state.
            float parseFloat = StringUtils.parseFloat(StringUtils.formatPercent(entity.getInvestRate()));
            percentCycleView.setProgress(parseFloat);
            String expires = entity.getExpires();
            // Terms above 1 month show the new-rule row: "3" shows it, "1" hides it.
            if (StringUtils.parseInt(expires) > 1) {
                newRuleLL.setVisibility(View.VISIBLE);
            } else {
                newRuleLL.setVisibility(View.GONE);
            }

            // The term number and the unit text are styled with sizes 18 and 12 by
            // setSpannableCustom.
            projectTermTV.setText(StringUtils.setSpannableCustom(expires, "个月10天", 18, 12));
            headerTimeTV.setText(expires + "个月回收");
            headerTimeContentTV.setText("精心打造惠农团1/3/6个月短期项目");
            String rate = entity.getRate();
            String extraRate = entity.getExtraRate(); //加息
            // The main rate and the header boost texts are set only when a rate is present;
            // otherwise they keep the layout's text.
            if (StringUtils.isNotEmpty(rate)) {
                String formattedRate = StringUtils.formatPercent2(rate);
                projectRateTV.setText(formattedRate + "%");
                // This header shows the rate plus the extra 1% named in the text, added to the
                // rate in percent as the main label shows it.
                String headerRate = StringUtils.formatPercent2(String.valueOf(StringUtils.parseFloat(formattedRate) + 1)) + "%";
                headerRateTV.setText("加息至" + headerRate);
                headerRateContentTV.setText("原年化率" + formattedRate + "%项目，额外加息1%");
            }

            // The cash-back row appears only for a positive extra rate, drawn as "+", the
            // formatted rate and "%" in one color and "返现" in another.
            if (StringUtils.parseDouble(extraRate) > 0) {
                extraLL.setVisibility(View.VISIBLE);
                extraTV.setText(
                        StringUtils.setSpannableColor("+" + StringUtils.formatPercent2(extraRate) + "%",
                                "返现",
                                "#FF5F5F",
                                "#333333")
                );
            } else {
                extraTV.setVisibility(View.GONE);
                extraLL.setVisibility(View.GONE);
            }

            projectUseMoneyTV.setText(StringUtils.formatAmount(entity.getCanBidAmount(), false));
            projectTotalTV.setText(StringUtils.formatAmount(entity.getBidAmount(), false));

            titleTV.setText(entity.getName());
            // Progress below 100 allows joining, e.g. 99.5 keeps the button enabled; at 100 or
            // above it reads as full and is disabled.
            if (parseFloat < 100) {
                joinBT.setText("立即加入");
                joinBT.setEnabled(true);
            } else {
                joinBT.setText("已投满");
                joinBT.setEnabled(false);
            }
            // Cleared first so a refresh replaces the avatars instead of appending more.
            mAvatar_ll.removeAllViews();
            // A lender list that fails to parse hides the avatar row instead of stopping the rest
            // of the update.
            try {
                ArrayList<LenderListEntity> lendList = new Gson().fromJson(entity.getLenderList(),
                        new TypeToken<ArrayList<LenderListEntity>>() {
                        }.getType());
                if (null!=lendList&&lendList.size()>0){
                    hntHeadLL.setVisibility(View.VISIBLE);
                    loadUserAvatar(lendList);
                }else{
                    hntHeadLL.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hntHeadLL.setVisibility(View.GONE);
            }

            // A bonus list that fails to parse is treated as empty, so the empty-state view is
            // shown.
            try {
                loadBonusList((ArrayList<BonusListEntity>) new Gson().fromJson(entity.getBonusList(),
                        new TypeToken<ArrayList<BonusListEntity>>() {
                        }.getType()));
            } catch (Exception e) {
                loadBonusList(null);
                e.printStackTrace();
            }

            // On the first load the toolbar becomes transparent over the header; refreshes leave
            // the current alpha.
            if (isToolbarAlpha) {
                mToolbarRL.getBackground().mutate().setAlpha(0);
                mToolbarRL.invalidate();
            }

            // Marks the screen as loaded, stops the pull indicator and lets the sticky layout
            // remeasure after the visibility changes above.
            hasLoad = true;
            showLoadSuccessLayout();
            refreshComplete();
            mStickNL.onHeightChange();
        }
    }

    /**
     * 处理列表相关内容
     *
     * @param datas
     */
    private void loadBonusList(ArrayList<BonusListEntity> datas) {
        // Null or empty data shows the empty-state view instead of the list.
        if (null != datas && datas.size() != 0) {
            listView.setVisibility(View.VISIBLE);
            default_ll.setVisibility(View.GONE);
            // Clearing before setData keeps a refresh from mixing old and new records.
            mRecordAdapter.clear();
            mRecordAdapter.setData(datas);
            listView.setAdapter(mRecordAdapter);
        } else {
            listView.setVisibility(View.GONE);
            default_ll.setVisibility(View.VISIBLE);
        }
        // Called on both branches because swapping the list and the placeholder changes the
        // content height.
        mStickNL.onHeightChange();
    }

    /**
     * Adds up to 5 circular 45dp avatars to mAvatar_ll, in list order; a longer list shows only
     * its first 5.
     */
    private void loadUserAvatar(ArrayList<LenderListEntity> list) {
        if (list != null && list.size() > 0) {
            int l = list.size();
            if (l>5){
                l=5;
            }
            SimpleDraweeView[] imgAvatarArray = new SimpleDraweeView[l];
            for (int i = 0; i < l; i++) {
                SimpleDraweeView draweeView = new SimpleDraweeView(HnProjectDetailActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dp2px(HnProjectDetailActivity.this, 45), DeviceUtils.dp2px(HnProjectDetailActivity.this, 45));
                // The right margin spreads the avatars across the width: (screen width − 45dp −
                // 5×45dp) / 5; at 1080px wide and 3px per dp, (1080 − 135 − 675) / 5 = 54px.
                layoutParams.setMargins(0, 0, (DeviceUtils.getScreenWidth(HnProjectDetailActivity.this)
                        - DeviceUtils.dp2px(HnProjectDetailActivity.this, 45)-(DeviceUtils.dp2px(HnProjectDetailActivity.this, 45)*5))/5, 0);
                draweeView.setLayoutParams(layoutParams);
                imgAvatarArray[i] = draweeView;
                // Each avatar URL is built from the lender's imgUrl by getHnProjectDetailAvatar.
                FrescoHelper.displayImage2Cir(draweeView, StringUtils.getHnProjectDetailAvatar(list.get(i).getImgUrl()), true);
                mAvatar_ll.addView(draweeView);
            }
        }
    }

    /**
     * Two tabs are added, introduction and investment records; the introduction fragment is the
     * one getProjectInfo fills.
     */
    private void setViewpagerAdapter() {
        mAdapter = new BasePagerAdapter(getSupportFragmentManager());
        projectDetailFragment = new HntProjectIntroduceFragment();
        hntRepayDescFragment = new HntRepayDescFragment();
        investRecordFragment = HnProjectDetailRecordFragment.newInstance(productId);
        mAdapter.addFragment(projectDetailFragment, "本期说明");
        mAdapter.addFragment(investRecordFragment, "投资记录");
        viewPager.setAdapter(mAdapter);
        // A limit of 2 keeps both tab fragments alive, so the introduction fragment still exists
        // when later detail data arrives.
        viewPager.setOffscreenPageLimit(2);
        // Posted so the tab setup runs later on the UI thread, after initViews has returned.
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

        // The arrow opens the NEED_HELP_FARMER page with this product's id.
        mArrowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                UIHelper.showSimpleBack2Bundle(mContext, SimpleBackPage.NEED_HELP_FARMER, bundle);
            }
        });
        mAvatar_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatars does the same as tapping the arrow.
                mArrowIV.callOnClick();
            }
        });
        mStickNL.setOnStickStateChangeListener(new StickyNavLayout.onStickStateChangeListener() {
            @Override
            public void isStick(boolean isStick) {
            }

            @Override
            public void scrollPercent(float percent) {
                // The toolbar alpha follows the scroll, and pull-zoom is allowed only at percent
                // 0, so pull-to-refresh works only from the top.
                changeToolBarBG(percent);
                if (percent == 0) {
                    mStickNL.setPZVEnable(true);
                } else {
                    mStickNL.setPZVEnable(false);
                }
            }
        });
        mBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        joinBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //项目投资有两种状态, 一种是未登录, 一种是已经登录
                // Logged-in users go straight to the INVEST_HN page; others go to login with the
                // product id, jump type 5 and the INVEST_HN value carried in the entity.
                if (UserCache.isUserLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", productId);
                    UIHelper.showSimpleBack2Bundle(mContext, SimpleBackPage.INVEST_HN, bundle);
                } else {
                    JumpLoginEntity jumpLoginEntity3 = new JumpLoginEntity();
                    jumpLoginEntity3.setProduceId(productId);
                    jumpLoginEntity3.setJumpType(5);
                    jumpLoginEntity3.setSimpleBackValue(SimpleBackPage.INVEST_HN.getValue());
                    UIHelper.showLoginWithParamsJump(mContext, jumpLoginEntity3);
                }
            }
        });

        pzv.setRefreshListener(new PullZoomView.OnPullToRefreshListener() {
            @Override
            public void onPull() {
                pullStateTV.setVisibility(View.VISIBLE);
                pullStateTV.setText("下拉可刷新");
            }

            @Override
            public void onReleaseToRefresh() {
                pullStateTV.setVisibility(View.VISIBLE);
                pullStateTV.setText("释放即刷新");
            }

            //等待数据刷新
            @Override
            public void onRefreshing() {
                LogUtils.i("onRefreshing...");
                pullStateTV.setVisibility(View.GONE);
                pullStateTV.setText("");
                pullStatePB.setVisibility(View.VISIBLE);
                // Starts the reload; refreshComplete, reached on success or failure, ends the
                // refreshing state.
                refreshData();
            }

            @Override
            public void onFinish() {
                pullStateTV.setVisibility(View.GONE);
                pullStatePB.setVisibility(View.GONE);
                pullStateTV.setText("");
            }
        });
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Nothing is fetched here; the post reaches the subscriber in initRxBus, which calls
        // getProjectInfo(false).
        RxBus.get().post("TransferInvest", false);
    }

    @Override
    protected void refreshComplete() {
        pzv.refreshComplete();
    }

    //toolbar渐变
    final void changeToolBarBG(float percent) {
        //下面的文字效果为:滚动时的toolbar为渐变效果 滚动到顶端停止
        if (percent < 0.2) {
            // Below 0.2 the alpha rises linearly to full: percent 0.1 gives (int)(0.1×5×255) =
            // 127, while 0.2 and above stay at 255.
            mToolbarRL.getBackground().mutate().setAlpha((int) (percent * 5 * 255));
            mToolbarRL.invalidate();
        } else {
            mToolbarRL.getBackground().mutate().setAlpha(255);
            mToolbarRL.invalidate();
        }
    }

    /**
     * Ends the pull state first, then shows the full failure page with a retry that calls loadData
     * when nothing has loaded yet, or toasts the message when data is already shown; an empty
     * message shows nothing.
     */
    public void loadFail(String errMsg) {
        refreshComplete();
        if (!hasLoad) {
            showLoadingFailLayout(getString(R.string.load_failed_try), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else {
            if (StringUtils.isNotEmpty(errMsg)) {
                AppContext.showToast(errMsg);
            }
        }
    }

    @Override
    protected void initRxBus() {
        super.initRxBus();
        mRefreshObservable = RxBus.get().register("TransferInvest", Boolean.class);
        // The Boolean payload is ignored; every event reloads the detail without resetting the
        // toolbar alpha.
        mRefreshObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean clear) {
                getProjectInfo(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same observable so later posts no longer reach this destroyed activity.
        RxBus.get().unregister("TransferInvest", mRefreshObservable);
    }

}
