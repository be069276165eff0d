/*
 * Renders the home screen of an investing app: totals, a rotating banner, a featured beginner
 * product, and shortcuts that open web pages or other activities. On load it first draws the
 * home-page JSON cached from the last successful request, then fetches fresh data. A successful
 * response is cached raw and redrawn, and both success and failure end the pull-to-refresh. Every
 * render goes through initHomeData, which parses two nested JSON list strings and passes them to
 * the banner and product sections. The product shown is kept in a field so its click handler can
 * open the matching detail page.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.discovered.InviteFriendActivity;
import com.quavito.onepurse.activity.invest.ExperienceBidActivity;
import com.quavito.onepurse.activity.main.adapter.HomeBannerAdapter;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.VerticalScrollView;
import com.quavito.onepurse.common.view.flow.CircleFlowIndicator;
import com.quavito.onepurse.common.view.flow.ViewFlow;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.quavito.onepurse.entity.HomeBannerListEntity;
import com.quavito.onepurse.entity.HomeHntListEntity;
import com.quavito.onepurse.entity.HomePageEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.MainApi;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {
    private TextView totalCountTV, userCountTV, //理财总额、理财用户
            home_introduceTV, home_safeGuardTV, home_helpTV,//理财介绍、安全保障、帮助
            extraTV,creditRateTV,//返现利率、预期年化
            mianMessageTV, //免费赚钱
            home_activityTV,//活动
            hntNameTV, hntContentTV;//新手专享名称、详情
    private LinearLayout newExpectLL, hntLL;//新手预约、新手专享
    private NumberProgressBar number_progress_bar;//进度条
    private VerticalScrollView verticalScrollView;
    /**
     * Key for the raw data string of the last successful home-page response; getHomePage writes it
     * and initBannerCache reads it back on the next load.
     */
    String cacheName = "homepage_data";//首页数据缓存键
    /**
     * First entry of the last non-empty product list rendered; it is null until then, and the
     * hntLL click handler checks for that before opening a detail page.
     */
    HomeHntListEntity hntListEntity;


    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Binds every widget that initHomeData, initHnt and setListener later use without null
        // checks, so this must run before any of them.
        home_introduceTV = (TextView) view.findViewById(R.id.home_introduceTV);
        home_safeGuardTV = (TextView) view.findViewById(R.id.home_safeGuardTV);
        home_helpTV = (TextView) view.findViewById(R.id.home_helpTV);
        totalCountTV = (TextView) view.findViewById(R.id.totalCountTV);
        userCountTV = (TextView) view.findViewById(R.id.userCountTV);
        creditRateTV = (TextView) view.findViewById(R.id.creditRateTV);
        extraTV = (TextView) view.findViewById(R.id.extraTV);
        mianMessageTV = (TextView) view.findViewById(R.id.mianMessageTV);
        home_activityTV = (TextView) view.findViewById(R.id.home_activityTV);
        hntNameTV = (TextView) view.findViewById(R.id.hntNameTV);
        hntContentTV = (TextView) view.findViewById(R.id.hntContentTV);
        newExpectLL = (LinearLayout) view.findViewById(R.id.newExpectLL);
        hntLL = (LinearLayout) view.findViewById(R.id.hntLL);
        verticalScrollView = (VerticalScrollView) view.findViewById(R.id.verticalScrollView);
        number_progress_bar = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Cached data is drawn before the request so the previous content appears at once; the
        // network result later overwrites it.
        initBannerCache();
        getHomePage();
    }

    private void getHomePage() {
        MainApi.getHomePage(new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse resp) {
                super.onRequestFailure(resp);
                // Nothing is redrawn on failure, so whatever the cache or an earlier response
                // showed stays on screen; only the refresh indicator is stopped.
                ptrRefreshComplete();
            }

            @Override
            public void onRequestSuccess(BaseResponse resp) {
                super.onRequestSuccess(resp);
                String data = resp.getData();
                // The string is stored raw, before parsing, so the next load replays exactly this
                // response through the same parsing path in initHomeData.
                AppContext.getACache().put(cacheName, data);
                Gson gson = new Gson();
                HomePageEntity entity = gson.fromJson(data, HomePageEntity.class);
                initHomeData(entity);
                ptrRefreshComplete();
            }
        });
    }

    final void initHomeData(final HomePageEntity entity) {
        // A null entity, such as one parsed from an empty cache entry, leaves every view as it
        // was.
        if (null == entity) return;
        //理财总额、理财用户：
        totalCountTV.setText(StringUtils.setSpannableColor("理财总额:", StringUtils.formatTenThousands2(entity.getInvestSum()), "万元", "#FF5255", "#333333"));
        userCountTV.setText(StringUtils.setSpannableColor("理财用户:", entity.getPeopleCount(), "位", "#FF5255", "#333333"));

        Gson gson = new Gson();
        // bannerList and hntList arrive as JSON strings inside the entity, so each is parsed a
        // second time; the anonymous TypeToken subclass keeps the generic element type that a
        // plain class literal would lose.
        ArrayList<HomeBannerListEntity> bannerListEntityArrayList = gson.fromJson(entity.getBannerList(), new TypeToken<ArrayList<HomeBannerListEntity>>() {
        }.getType());
        ArrayList<HomeHntListEntity> hntListEntityArrayList = gson.fromJson(entity.getHntList(), new TypeToken<ArrayList<HomeHntListEntity>>() {
        }.getType());
        // A missing or empty list skips its section, so banners or the product card from an
        // earlier render stay visible.
        if (null != bannerListEntityArrayList && bannerListEntityArrayList.size() > 0) {
            //banner轮播图
            initBanner(bannerListEntityArrayList);
        }
        if (null != hntListEntityArrayList && hntListEntityArrayList.size() > 0) {
            initHnt(hntListEntityArrayList);
        }
    }

    /**
     * 各种数据的提取 和显示
     */
    private void initHnt(ArrayList<HomeHntListEntity> hntListEntityArrayList) {
        if (null != hntListEntityArrayList && hntListEntityArrayList.size() > 0) {
            //新手专享
            this.hntListEntity = hntListEntityArrayList.get(0);
            hntNameTV.setText(hntListEntity.getName());
            String creditRateStr = hntListEntity.getRate();
            String extraStr = hntListEntity.getExtraRate();
            // If the rate string is empty, the rate view keeps whatever text it already had.
            if (StringUtils.isNotEmpty(creditRateStr)) {
                String total =  StringUtils.formatPercent2(creditRateStr);
                creditRateTV.setText(StringUtils.setSpannableCustom(total, "%", 24, 13));
            }
            float prog = StringUtils.parseFloat(StringUtils.formatPercent(hntListEntity.getInvestRate()));
            // The int cast truncates rather than rounds, so a formatted value of 45.7 gives a
            // progress of 45.
            number_progress_bar.setProgress((int) prog);//直接显示
            // The extra-rate tag appears only when the extra rate parses above zero; otherwise
            // GONE removes it from the layout instead of just hiding it.
            if (StringUtils.parseDouble(extraStr) > 0) {
                extraTV.setVisibility(View.VISIBLE);
                extraTV.setText(StringUtils.setSpannableColor("+" + StringUtils.formatPercent2(extraStr) + "%", "返现", "#FF5F5F", "#333333"));
            } else {
                extraTV.setVisibility(View.GONE);
            }
            // Inserts expires and canBidAmount unformatted between fixed labels to build the term
            // and remaining-amount line.
            hntContentTV.setText("期限 " + hntListEntity.getExpires() + "个月10天 | 剩余" + hntListEntity.getCanBidAmount() + "元 | 先息后本");

        }
    }

    @Override
    public void refreshData() {
        // Only the network request is repeated; the cache is not re-read, and ptrRefreshComplete
        // in either callback ends the pull.
        super.refreshData();
        //重新获取 首页数据
        getHomePage();

    }

    @Override
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when both the base class rule and the scroll view's own
        // isCanDoRefresh allow it.
        return super.isCanDoRefresh(frame, content, header) && verticalScrollView.isCanDoRefresh();
    }

    @Override
    protected void setListener() {
        super.setListener();
        home_introduceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //理财介绍
                UIHelper.showWebActivity(mContext, "", "http://www.wallet-site.example/h5/a/qbaboutIndex.html",true);

            }
        });
        home_safeGuardTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //安全保障
                UIHelper.showWebActivity(mContext, "", "http://www.wallet-site.example/h5/a/qbsafeIndex.html",true);
            }
        });
        home_helpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //帮助中心
                UIHelper.showWebActivity(mContext, "", "http://www.wallet-site.example/h5/a/qbhelpIndex.html",true);
            }
        });
        home_activityTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //活动
                UIHelper.showBannerDetail(mContext, "", "http://www.wallet-site.example/h5/h/actAll.html", false, true);
            }
        });
        mianMessageTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //免费赚钱，需要登录--进入到邀请页
                if (!UserCache.isUserLogin()) {
                    UIHelper.showInviteFriends(mContext);
                } else {
                    Intent intent = new Intent(mContext, InviteFriendActivity.class);
                    startActivity(intent);
                }
            }
        });
        //新手预约
        newExpectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ExperienceBidActivity.class);
                startActivity(intent);
            }
        });
        // Taps do nothing until a product has been rendered, and also when that product has no
        // product id.
        hntLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //新手专享页面
                    if (null != hntListEntity && null != hntListEntity.getProductId()) {
                        UIHelper.showHntDetail(mContext, hntListEntity.getProductId());
                    }
            }
        });

    }

    /**
     * 需要使用缓存数据
     */
    private void initBannerCache() {
        String homeBannerCache = AppContext.getACache().getAsString(cacheName);
        // With nothing cached yet, the screen stays empty until the request returns.
        if (!TextUtils.isEmpty(homeBannerCache)) {
            HomePageEntity entity=new Gson().fromJson(homeBannerCache,HomePageEntity.class);
            initHomeData(entity);
        }
    }

    /**
     * 初始化banner
     */
    private void initBanner(ArrayList<HomeBannerListEntity> bannerListEntityArrayList) {
        HomeBannerAdapter bannerAdapter = new HomeBannerAdapter(mContext, bannerListEntityArrayList);
        bannerAdapter.setInfiniteLoop(true);
        // The ViewFlow and its indicator are looked up and reconfigured on every render, so each
        // new banner list replaces the previous adapter.
        ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        // The side buffer is set to the banner count, so it grows with the list.
        viewFlow.setmSideBuffer(bannerListEntityArrayList.size());
        viewFlow.setAdapter(bannerAdapter);
        // Starts far from position zero at count times 1000; for example, 3 banners give position
        // 3000, which is a multiple of the count.
        viewFlow.setSelection(bannerListEntityArrayList.size() * 1000); // 设置初始位置
        // Auto-play starts only with two or more banners, so a single banner stays still.
        if (bannerListEntityArrayList.size() > 1) {
            viewFlow.startAutoFlowTimer(); // 启动自动播放
        }
    }

}
