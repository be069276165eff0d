/*
 * Shows one scattered investment, identified by the "id" extra, with a header, a bonus list, a
 * join button and a three-tab pager. The tabs hold project details, files and investment records,
 * and all three receive that id. The "isHappyBid" extra changes how the rate is drawn and is
 * forwarded when the logged-in user joins, and "isTui" decides how finishActivity leaves.
 * resetHeadInfo fills the header, the bonus list and repayType from an entity. The join button
 * later reads repayType, so a tap before any entity arrives sends null. loadSuccess and loadFail
 * end a refresh, the latter with a retry through the detail fragment.
 */
package com.quavito.onepurse.activity.invest;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.invest.adapter.HntAwardRecordAdapter;
import com.quavito.onepurse.activity.invest.fragment.ScatterJoinRecordFragment;
import com.quavito.onepurse.activity.invest.fragment.ScatteredInvestFileFragment;
import com.quavito.onepurse.activity.invest.fragment.ScatteredInvestProjectDetailFragment;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BasePagerAdapter;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.CycleView;
import com.quavito.onepurse.common.view.MyListView;
import com.quavito.onepurse.common.view.StickyNavLayout;
import com.quavito.onepurse.entity.BonusListEntity;
import com.quavito.onepurse.entity.InvestJoinRecordEntity;
import com.quavito.onepurse.entity.JumpLoginEntity;
import com.quavito.onepurse.entity.ScatteredInvestmentEntity;
import com.quavito.onepurse.entity.SimpleBackPage;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ScatterInvestDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.investment_detail_scatter_from_one_purse;
    }

    String rid;
    ViewPager viewPager;
    TabLayout tabLayout;
    private TextView balanceTV;
    private TextView rateTV;
    private TextView dayTV;
    private TextView amountTV;

    private BasePagerAdapter mAdapter;
    private Button joinBT;
    private StickyNavLayout stickNL;
    private CycleView percentCycleView;
    String repayType;
    private ScatterJoinRecordFragment investRecordFragment;

    boolean isHappyBid;

    private LinearLayout default_ll;
    private ListView listView;
    private HntAwardRecordAdapter mRecordAdapter;
    private ArrayList<InvestJoinRecordEntity> list;
    private ScatteredInvestFileFragment fileFragment;
    ScatteredInvestProjectDetailFragment projectDetailFragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        rid = getIntent().getStringExtra("id");
        isHappyBid = getIntent().getBooleanExtra("isHappyBid", false);
        isTui=getIntent().getBooleanExtra("isTui",false);
        setToolbar("");
        balanceTV = (TextView) findViewById(R.id.invest_balance);
        rateTV = (TextView) findViewById(R.id.invest_rate);
        amountTV = (TextView) findViewById(R.id.invest_amount);
        dayTV = (TextView) findViewById(R.id.invest_day);
        viewPager = (ViewPager) findViewById(R.id.bottom_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.detail_tabLayout);
        joinBT = (Button) findViewById(R.id.join_now);
        percentCycleView = (CycleView) findViewById(R.id.percent_cycle);
        stickNL = (StickyNavLayout) findViewById(R.id.stickLayout);

        default_ll = (LinearLayout) findViewById(R.id.default_ll);
        listView = (MyListView) findViewById(R.id.award_listView);

        // Created once and reused; loadBonusList clears and refills it on each non-empty update.
        mRecordAdapter = new HntAwardRecordAdapter();

        setViewpagerAdapter();
    }

    /**
     * Does nothing for a null entity. Otherwise it refreshes every header view, the join button,
     * the bonus list and repayType.
     */
    public void resetHeadInfo(ScatteredInvestmentEntity entity) {
        if (entity != null) {
            setTitle(entity.getTitle());

            String rateStr = entity.getYearRate();
            // For a happy bid the rate is split into a base and a fixed "1" bonus. For example,
            // "9%" parses to 9.0 and becomes "8.0" before removeDot, then gets the suffix "%+1%".
            if (isHappyBid) {
                float rateFloat = StringUtils.parseFloat(StringUtils.removeSymbol(rateStr, "%"));
                String rateFirst = String.valueOf(rateFloat - 1.0f);
                String rateLast = "1";
                rateTV.setText(StringUtils.setSpannableCustom(StringUtils.removeDot(rateFirst), "%+" + rateLast + "%", 30, 14));
            } else {
                rateTV.setText(StringUtils.setSpannableCustom(StringUtils.removeDot(StringUtils.removeSymbol(rateStr, "%")), "%", 30, 14));
            }
            // Starts at 0, so a percent that fails to parse leaves the join button enabled below.
            float percentNumber = 0.0f;
            try {
                percentNumber = Float.valueOf(entity.getPercent());
                percentCycleView.setProgress(percentNumber);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The credit month is turned into a string by concatenation before formatDeadline,
            // which also takes the 20/14 size pair.
            dayTV.setText(StringUtils.formatDeadline(entity.getCreditMonth() + "", 20, 14));
            amountTV.setText(StringUtils.setSpannableCustom(StringUtils.removeDot(StringUtils.formatTenThousands(entity.getCreditAmount())), "万元", 17, 12));
            balanceTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount(entity.getAvailableMoney(), false), "元", 17, 12));

            // Exact float comparison: only a percent that parses to exactly 100 disables the
            // button, so "99.99" keeps it enabled.
            if (percentNumber == 100.0f) {
                joinBT.setText("已投满");
                joinBT.setEnabled(false);
            } else {
                joinBT.setText("立即加入");
                joinBT.setEnabled(true);
            }


            // The bonus list arrives as a JSON string inside the entity, and the TypeToken gives
            // Gson the ArrayList<BonusListEntity> element type. Any parse failure falls back to
            // the empty-state view instead of leaving the old list shown.
            try {
                Type type = new TypeToken<ArrayList<BonusListEntity>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<BonusListEntity> list = gson.fromJson(entity.getBonusList(), type);
                loadBonusList(list);
            } catch (Exception e) {
                loadBonusList(null);
                e.printStackTrace();
            }

            // Maps the repayment-way text to the code sent when joining. Any other text leaves
            // repayType at its previous value, which is null on the first load.
            if (StringUtils.equals(entity.getRepaymentWay(), "先息后本")) {
                repayType = "XXHB";
            } else if (StringUtils.equals(entity.getRepaymentWay(), "等本等息")) {
                repayType = "DBDX";
            }

        }
    }

    /**
     * Null and empty lists both hide the list and show default_ll.
     */
    private void loadBonusList(ArrayList<BonusListEntity> list) {
        if (list == null || list.size() == 0) {
            listView.setVisibility(View.GONE);
            default_ll.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            default_ll.setVisibility(View.GONE);
            // On each non-empty update the adapter is cleared, refilled and reattached to the
            // list.
            mRecordAdapter.clear();
            mRecordAdapter.setData(list);
            listView.setAdapter(mRecordAdapter);
        }
        // Called after either visibility change, because the height the sticky layout works with
        // may have changed.
        stickNL.onHeightChange();

    }

    private boolean isTui;

    @Override
    protected void finishActivity() {
        UIHelper.handleJPushActivity(this, isTui);
    }


    private void setViewpagerAdapter() {
        mAdapter = new BasePagerAdapter(getSupportFragmentManager());
        projectDetailFragment = new ScatteredInvestProjectDetailFragment(rid, false);
        fileFragment = ScatteredInvestFileFragment.getInstance(rid);
        investRecordFragment = new ScatterJoinRecordFragment(rid);
        mAdapter.addFragment(projectDetailFragment, "项目详情");
        mAdapter.addFragment(fileFragment, "项目文件");
        mAdapter.addFragment(investRecordFragment, "投资记录");
        viewPager.setAdapter(mAdapter);
        // A limit of 3 keeps all three tab fragments alive while swiping.
        viewPager.setOffscreenPageLimit(3);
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
            public void onClick(View v) {

                // Logged-in users go straight to the INVEST page with rid, isHappyBid and
                // repayType in a bundle. Others are sent to login with a JumpLoginEntity carrying
                // rid, repayType, jump type 5 and the INVEST page value.
                if (UserCache.isUserLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rid", rid);
                    bundle.putBoolean("isHappyBid", isHappyBid);
                    bundle.putString("repayType", repayType);
                    UIHelper.showSimpleBack2Bundle(ScatterInvestDetailActivity.this,
                            SimpleBackPage.INVEST, bundle);
                } else {
                    JumpLoginEntity entity = new JumpLoginEntity();
                    entity.setRepayType(repayType);
                    entity.setRid(rid);
                    entity.setJumpType(5);
                    entity.setSimpleBackValue(SimpleBackPage.INVEST.getValue());
                    UIHelper.showLoginWithParamsJump(mContext, entity);
                }
            }
        });
    }

    /**
     * The retry reloads through projectDetailFragment, and both this method and loadSuccess call
     * refreshComplete.
     */
    public void loadFail() {
        showLoadingFailLayout(getString(R.string.load_error), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                projectDetailFragment.refreshData();
            }
        });
        refreshComplete();
    }

    public void loadSuccess() {
        showLoadSuccessLayout();
        refreshComplete();
    }

    @Override
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when the sticky layout allows it and the base check also
        // agrees.
        return stickNL.isCanPtr() && super.isCanDoRefresh(frame, content, header);
    }

    @Override
    protected void refreshData() {
        // After the base refresh, posts "TransferInvest" with false on RxBus, as the other detail
        // screen does.
        super.refreshData();
        RxBus.get().post("TransferInvest", false);
    }
}
