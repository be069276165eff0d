/*
 * Hosts the app's bottom tabs and, on load, runs a chain of server requests: an update check, then
 * either a red-package prompt or an index-banner popup, plus an account lookup that registers the
 * push alias. The update check writes an isShowCheckUpdate preference that onResume reads through
 * checkShowRedPackage to choose the red-package path over the banner path. The
 * isShowRedPackageDialog and hasCheckAccount flags hold the prompt and the lookup back after they
 * have run, until a log_out event resets them. Push alias timeouts come back through
 * handleMessage, which sends the alias again with a callback bound to the same handler.
 */
package com.quavito.onepurse.activity.main;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.user.dialog.RandomRedPackageDialogFragment;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.AppManager;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.SharedPreferenceUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.ActiveDialog;
import com.quavito.onepurse.common.view.FragmentTabHost;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.BannerEntity;
import com.quavito.onepurse.entity.VersionEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;
import com.quavito.onepurse.net.api.MainApi;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * 应用主页
 */
public class MainActivity extends BaseActivity {
    /**
     * Tab index to open first, read from the "start" intent extra in initViews; 0 when the extra
     * is absent.
     */
    private int start = 0;

    /**
     * Static, so the time of the last back press outlives this activity instance within the
     * process; it starts at 0, so the first press shows the toast.
     */
    private static long mLastExitTime;
    FragmentTabHost mTabHost;

    // 标题
    private ArrayList<String> titles = new ArrayList<>();

    private TabWidget tabWidget;

    /**
     * Set once an account lookup succeeds, so later red-package results don't trigger another
     * lookup; a log_out event clears it.
     */
    boolean hasCheckAccount = false;
    /**
     * Set when the red-package dialog is shown; it blocks showRedPackageDialog and sends
     * checkShowRedPackage to the banner path afterwards.
     */
    boolean isShowRedPackageDialog = false;

    /**
     * Kept so onDestroy can unregister these subscriptions under the same tags they were
     * registered with.
     */
    private Observable<Boolean> mObservable;
    private Observable<Integer> mRegtisterObservable;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // MyTagAliasCallBack posts this 60 s after a timeout, with the alias in msg.obj; the
            // new callback reuses this handler, so another timeout schedules another retry.
            case 104501: // 重新设置推送别名
                LogUtils.i("Set alias in handler.");
                JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null, new MyTagAliasCallBack(mHandler));
                break;
            default:
                LogUtils.i("Unhandled msg - " + msg.what);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Cleared before the check, so an earlier true value does not send onResume down the
        // red-package path; only a newer version found by checkUpdate sets it again.
        SharedPreferenceUtils.saveBoolean(AppContext.getInstance().getPackageName(), "isShowCheckUpdate", false);
        checkUpdate();
        LogUtils.e("loadData()-----------------------------");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        Intent intent = getIntent();
        start = intent.getIntExtra("start", 0);

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabWidget = mTabHost.getTabWidget();
        initTab();
    }

    private void initTab() {
        // Adds one tab per MainTab constant in declaration order, so the indices used by "start"
        // and by main_activity_jump follow that order.
        for (MainTab tab : MainTab.values()) {
            // 不同的状态 text相同但view不同， id应当是一致的
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tab.getResName()));
            View tabIndicator = inflateView(R.layout.layout_custom_tab);
            ImageView imageView = (ImageView) tabIndicator.findViewById(R.id.tab_icon);
            imageView.setImageResource(tab.getResIcon());
            String title = getString(tab.getResName());
            titles.add(title);
            TextView titleTxv = (TextView) tabIndicator.findViewById(R.id.tab_title);
            titleTxv.setText(title);
            tabSpec.setIndicator(tabIndicator);
            mTabHost.addTab(tabSpec, tab.getClz(), null);
        }
        tabWidget.setStripEnabled(false);

        // The start value must be a valid index into the tabs just added.
        mTabHost.setCurrentTab(start);
        // 去掉分割线
        mTabHost.getTabWidget().setShowDividers(0);
    }

    @Override
    protected void setListener() {
        super.setListener();

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String str) {
                // Only the current tab's icon and title get the selected state, and every other
                // tab is cleared, so exactly one tab stays highlighted.
                int nums = mTabHost.getTabWidget().getTabCount();
                for (int i = 0; i < nums; i++) {
                    View v = mTabHost.getTabWidget().getChildAt(i);
                    ImageView imgIcon = (ImageView) v.findViewById(R.id.tab_icon);
                    TextView txtTitle = (TextView) v.findViewById(R.id.tab_title);

                    if (i == mTabHost.getCurrentTab()) {
                        imgIcon.setSelected(true);
                        txtTitle.setSelected(true);
                    } else { // 未选中
                        imgIcon.setSelected(false);
                        txtTitle.setSelected(false);
                    }
                }
                supportInvalidateOptionsMenu();// 通知主Activity更新菜单.
            }
        });
    }

    private void showRedPackageDialog() {
        // Needs a cached account with a user id and no dialog shown yet; otherwise no request is
        // made and no fallback runs.
        if (UserCache.getAccountEntity() != null && UserCache.getAccountEntity().getUserId() != null
                && !isShowRedPackageDialog) {
            InvestApi.getInvestRedPackageTotal(UserCache.getAccountEntity().getUserId(), "N", new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse result) {
                    super.onRequestSuccess(result);
                    // A positive total opens the dialog (for example "3"); a total of 0 or less
                    // falls through to the account lookup.
                    if (StringUtils.parseInt(result.getData()) > 0) {
                        isShowRedPackageDialog = true;
                        RandomRedPackageDialogFragment dialogFragment = RandomRedPackageDialogFragment.
                                newInstance(result.getData());
                        dialogFragment.show(getSupportFragmentManager(), "redPackage");

                    } else {
                        // The account lookup runs only when no dialog was shown and no earlier
                        // lookup has succeeded.
                        if (!hasCheckAccount && UserCache.isUserLogin()) {
                            checkAccountInfo();
                        }
                    }
                }

                @Override
                public void onRequestFailure(BaseResponse result) {
                    super.onRequestFailure(result);
                    if (!hasCheckAccount && UserCache.isUserLogin()) {
                        checkAccountInfo();
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 按两次返回键退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Every back key-down is consumed here, so the default back handling never runs; other
        // keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            exitBy2Click();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void exitBy2Click() {
        // With the first press at t=10000 ms, a second press at 11500 ms gives 1500 ≤ 2000 and
        // exits; a press at 12500 ms gives 2500 and only shows the toast again.
        if ((System.currentTimeMillis() - mLastExitTime) > 2000) {
            AppContext.showToastShort("再按一次返回键退出");
            mLastExitTime = System.currentTimeMillis();
        } else {
            AppManager.getAppManager().exitApp();
        }
    }

    /**
     * 检测是否有新版本
     */
    private void checkUpdate() {
        MainApi.getUpdates(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse result) {
                super.onRequestSuccess(result);
                Gson gson = new Gson();
                // An empty data payload parses to null and is treated as no new version.
                VersionEntity r = gson.fromJson(result.getData(), VersionEntity.class);
                // When a new version exists, only the update dialog is shown from here; the saved
                // flag later lets onResume pick the red-package route.
                boolean isHasNewVersion = r != null && StringUtils.hasNewVersion(DeviceUtils.getVersionName(MainActivity.this),
                        r.getVersion());

                if (isHasNewVersion) {
                    SharedPreferenceUtils.saveBoolean(AppContext.getInstance().getPackageName(), "isShowCheckUpdate",
                            true);
                    UIHelper.showUpdateDialog(r, mHandler, MainActivity.this);
                } else {
                    checkShowRedPackage(true);
                }
            }

            @Override
            public void onRequestFailure(BaseResponse result) {
                super.onRequestFailure(result);
                // On failure, both calls run; when the user is not logged in or the dialog was
                // already shown, checkShowRedPackage(true) calls getIndexBanner as well.
                getIndexBanner();
                checkShowRedPackage(true);
            }
        });
    }

    final void getIndexBanner() {
        MainApi.getIndexPage(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse result) {
                super.onRequestSuccess(result);
                String response = result.getData();
                Gson gson = new Gson();
                // The data is a JSON array of banners; the raw string is cached under
                // key_index_banner only when it parses to a non-null list.
                ArrayList<BannerEntity> r = gson.fromJson(response, new com.google.gson.reflect.TypeToken<ArrayList<BannerEntity>>() {
                }.getType());
                if (r != null) {
                    AppContext.getACache().put("key_index_banner", response);
                    showActiveDialog(r);
                }
            }
        });
    }

    final void showActiveDialog(ArrayList<BannerEntity> bannerEntityList) {
        // The cached key_active_img is read again for each entry; the first banner whose image URL
        // is non-empty and differs from it is shown, and the loop stops, so each call opens at
        // most one popup.
        for (BannerEntity entity : bannerEntityList) {
            // 只展示第一个未展示过的活动图
            String imgUrl = entity.getActiveImgUrl();
            String cacheImgUrl = AppContext.getACache().getAsString("key_active_img");
            if (StringUtils.isNotEmpty(imgUrl) && !StringUtils.equals(imgUrl, cacheImgUrl)) {
                showActive(imgUrl, entity.getPageUrl());
                break;
            }
        }
    }

    final void checkAccountInfo() {
        UserApi.getAccountInfo(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse result) {
                super.onRequestSuccess(result);
                // Set even when the data parses to null, so no further lookup is started.
                hasCheckAccount = true;
                Gson gson = new Gson();
                AccountEntity r = gson.fromJson(result.getData(), AccountEntity.class);
                if (r != null) {
                    UserCache.saveAccountEntity(r);

                    if ((UserCache.getUserEntity() != null) && (UserCache.getUserEntity().getUserId() != null)) {
                        // The alias is the account's user id with a fixed prefix; registering it
                        // needs both the parsed account and a cached user entity with an id.
                        String userId = "yhqz_yhqb_" + r.getUserId();
                        // 设置alias和tags
                        JPushInterface.setAliasAndTags(mContext, userId, null, new MyTagAliasCallBack(mHandler));
                    }
                }
                // Runs whether or not the account parsed, so checkSecurity gets null when parsing
                // gave nothing.
                UIHelper.checkSecurity(MainActivity.this, r, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("onResume()-----------------------------");

        // Runs on every resume; with false it takes the red-package route only when
        // isShowCheckUpdate is set, and otherwise loads the banner.
        checkShowRedPackage(false);
    }

    final void checkShowRedPackage(boolean isAfterUpdateCheck) {
        // true is passed after an update check that showed no update dialog; false is passed from
        // onResume. For example, a logged-in user with no dialog shown goes to
        // showRedPackageDialog on the true path.
        if (isAfterUpdateCheck) {
            if (!isShowRedPackageDialog && UserCache.isUserLogin()) {
                showRedPackageDialog();
            } else {
                getIndexBanner();
            }
        } else {
            if (!isShowRedPackageDialog
                    && SharedPreferenceUtils.getBoolean(
                    AppContext.getInstance().getPackageName(), "isShowCheckUpdate")) {
                if (UserCache.isUserLogin()) {
                    showRedPackageDialog();
                } else {
                    getIndexBanner();
                }
            } else {
                getIndexBanner();
            }
        }
    }

    @Override
    protected void initRxBus() {
        super.initRxBus();
        mObservable = RxBus.get().register("log_out", Boolean.class);
        mObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // A true event restores the starting state: the account lookup and the red-package
                // prompt may run again, and the flag makes the next onResume choose the
                // red-package path.
                if (aBoolean) {
                    hasCheckAccount = false;
                    isShowRedPackageDialog = false;
                    SharedPreferenceUtils.saveBoolean(AppContext.getInstance().getPackageName(),
                            "isShowCheckUpdate", true);
                }
            }
        });

        mRegtisterObservable = RxBus.get().register("main_activity_jump", Integer.class);
        mRegtisterObservable.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Events can arrive before initViews has set mTabHost; the integer is used
                // directly as a tab index.
                if (mTabHost != null) {
                    mTabHost.setCurrentTab(integer);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister("log_out", mObservable);

        RxBus.get().unregister("main_activity_jump", mRegtisterObservable);
    }

    private void showActive(final String imgUrl, final String pageUrl) {
        // No popup is shown when the layout lacks this view.
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.simple_dv);
        if (simpleDraweeView != null) {
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id,
                                            final ImageInfo imageInfo,
                                            Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // The URL is recorded only after the image has loaded, so a failed download
                    // does not mark the banner as seen; the third argument is a lifetime passed to
                    // the cache.
                    AppContext.getACache().put("key_active_img", imgUrl,
                            172800);

                    new ActiveDialog(mContext, imgUrl).builder().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A click stores the URL again, this time without a lifetime, and then
                            // opens the banner's page with an empty title.
                            AppContext.getACache().put("key_active_img", imgUrl);

                            UIHelper.showBannerDetail(mContext, "", pageUrl);

                        }
                    }).setCancelable(false).show();
                }
            };
            // Setting the controller starts the load; the dialog is opened from the listener
            // above, not here.
            simpleDraweeView.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)).setUri(UriUtil.parseUriOrNull(imgUrl)).build());
        }
    }
}
