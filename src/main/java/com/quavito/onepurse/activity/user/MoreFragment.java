/*
 * Backs the "more" page: shows the installed version, checks the server for a newer one, shows and
 * clears the app cache size, and opens the help, about, safety and customer service screens.
 * loadData runs a silent update check and a cache measurement, while the version row repeats the
 * check with dialogs. Cache size is measured on a worker thread and the result is posted through
 * mHandler to the UI thread, where it is kept in cacheSize as a string. The clear row reads that
 * string to decide whether anything can be cleared and measures again afterwards.
 */
package com.quavito.onepurse.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.CacheManager;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.VersionEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.MainApi;

public class MoreFragment extends BaseFragment {
    private LinearLayout customerServicesLL, cacheLL, versionLL, aboutLL, helpCenterLL, safetyGuaranteeLL;
    private TextView versionTV;
    TextView cacheSizeTV, versionStateTV;
    VersionEntity versionEntity;
    /**
     * Starts at "0.00", so tapping the cache row before the first measurement posts back reports
     * that there is nothing to clear.
     */
    String cacheSize = "0.00";

    @Override
    protected void initView(View view) {
        super.initView(view);
        cacheSizeTV = (TextView) view.findViewById(R.id.cacheSizeTV);
        versionTV = (TextView) view.findViewById(R.id.versionTV);
        versionTV.setText("(V" + DeviceUtils.getVersionName(mContext) + ")");
        versionStateTV = (TextView) view.findViewById(R.id.versionStateTV);
        versionStateTV.setText("正在检测");
        customerServicesLL = (LinearLayout) view.findViewById(R.id.customerServicesLL);
        cacheLL = (LinearLayout) view.findViewById(R.id.cacheLL);
        versionLL = (LinearLayout) view.findViewById(R.id.versionLL);
        aboutLL = (LinearLayout) view.findViewById(R.id.aboutLL);
        helpCenterLL = (LinearLayout) view.findViewById(R.id.helpCenterLL);
        safetyGuaranteeLL = (LinearLayout) view.findViewById(R.id.safetyGuaranteeLL);
    }

    @Override
    protected void loadData() {
        super.loadData();
        checkUpdate(false);//不显示弹出框
        calculateCache();
    }

    /**
     * 计算缓存大小
     */
    final void calculateCache() {
        new Thread(new Runnable() {
            // Measuring runs off the UI thread; the label update is posted back through mHandler
            // because views must be touched on the main thread.
            public void run() {
                final long totalSize = CacheManager.calculateTotalCache(mContext);
                mHandler.post(new Runnable() {
                    public void run() {
                        // Stored so the clear handler can compare it with zero and report the size
                        // that was freed.
                        cacheSize = StringUtils.bytes2MB(totalSize);
                        cacheSizeTV.setText("(" + cacheSize + "M)");
                    }
                });
            }

        }).start();
    }

    @Override
    protected void setListener() {
        super.setListener();
        aboutLL.setOnClickListener(v -> {
            UIHelper.showWebActivity(mContext, "", "http://www.wallet.example/h5/a/qbaboutIndex.html", true);
        });
        helpCenterLL.setOnClickListener(v -> {
            UIHelper.showWebActivity(mContext, "", "http://www.wallet.example/h5/a/qbhelpIndex.html", true);
        });
        safetyGuaranteeLL.setOnClickListener(v -> {
            UIHelper.showWebActivity(mContext, "", "http://www.wallet.example/h5/a/qbsafeIndex.html", true);
        });
        customerServicesLL.setOnClickListener(v -> {
            UIHelper.showServicesCallActivity(mContext, "4000000000");
        });
        versionLL.setOnClickListener(v -> {
            // Passing true shows the result in a dialog as well as in versionStateTV.
            checkUpdate(true);//显示弹出框
            showLoadProgress("检测中...");
        });
        cacheLL.setOnClickListener(v -> {
            //清除缓存
            if (StringUtils.parseFloat(cacheSize) > 0.00f) {
                new Thread(new Runnable() {
                    public void run() {
                        CacheManager.cleanAppCache(mContext);
                        mHandler.post(new Runnable() {
                            public void run() {
                                // cacheSize still holds the size measured before clearing, so the
                                // toast reports what was freed; calculateCache then refreshes the
                                // label and cacheSize.
                                AppContext.showToast("已成功清除缓存" + cacheSize + "M");
                                dismissLoadProgress();
                                calculateCache();
                            }
                        });
                    }

                }).start();
            } else {
                AppContext.showToast("当前没有可清除的缓存");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    /**
     * 获取更新
     */
    final void checkUpdate(final boolean isShowDialog) {
        MainApi.getUpdates(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // Progress is dismissed on both success and failure so the spinner from a
                // version-row tap closes either way.
                dismissLoadProgress();
                Gson gson = new Gson();
                versionEntity = gson.fromJson(response.getData(), VersionEntity.class);
                // A null entity, or a server version not newer than the installed one, counts as
                // up to date.
                if (versionEntity != null && StringUtils.hasNewVersion(DeviceUtils.getVersionName(mContext), versionEntity.getVersion())) {
                    String str = "发现新版本v" + versionEntity.getVersion();
                    versionStateTV.setText(str);
                    // Silent checks from loadData only update the label; dialogs appear only for
                    // taps on the version row.
                    if (isShowDialog) {
                        UIHelper.showUpdateDialog(versionEntity, mHandler, mContext);
                    }
                } else {
                    versionStateTV.setText("已是最新版本");
                    if (isShowDialog)
                        showMessageDialog("温馨提示", "您当前已是最新版本！", "确定", null);
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // The label invites another tap, which calls checkUpdate(true) again.
                versionStateTV.setText("点击重新检测");
                AppContext.showToast(response.getErrMsg());
                dismissLoadProgress();
            }
        });
    }
}
