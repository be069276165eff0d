// A stand-in of the 360 app-store update SDK's UpdateManager (com.qihoo.appstore.updatelib) for
// this build: no registry serves the SDK and there is no app store or download service to reach.
// It records each update request (here and from the SDK's other stand-ins) in the log and in
// recorded(); a download request goes to the SDK's CheckUpdateService, whose results (start,
// progress, end) come back to the listener.
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用更新的入口
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private static final List<String> RECORDED = new ArrayList<>();

    private UpdateManager() {
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isAppStoreInstalled(Context context) {
        return Utils.isPackageInstalled(context, "com.qihoo.appstore");
    }

    /**
     * 直接下载更新包
     */
    public static void doUpdate(Context context, AppInfo appInfo) {
        record("doUpdate " + appInfo);
    }

    /**
     * 下载更新包，经 listener 报告开始、进度和结果
     */
    public static void doUpdate(Context context, AppInfo appInfo, boolean showNotification, boolean autoInstall,
                                final DownloadListener listener) {
        record("doUpdate " + appInfo + " showNotification=" + showNotification + " autoInstall=" + autoInstall);
        final AppInfo info = appInfo;
        String file = new File(context.getExternalFilesDir(null), "update" + File.separator + context.getPackageName()
                + ".apk").getPath();
        DownloadInfo downloadInfo = new DownloadInfo(appInfo, context.getPackageName(),
                String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())), file,
                showNotification, autoInstall);
        // 17 开始，18 进度，19 结束（error_code 为 -1 表示成功）
        CheckUpdateService.startDownload(context, downloadInfo, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle result) {
                if (listener == null) {
                    return;
                }
                if (resultCode == 17) {
                    listener.onDownloadStart(info);
                } else if (resultCode == 18) {
                    listener.onDownloadProgress(info, result.getLong("progress"), result.getLong("max"));
                } else if (resultCode == 19) {
                    listener.onDownloadCompleted(info, result.getInt("error_code", 2) == -1, result);
                }
            }
        });
    }

    /**
     * 增量更新
     */
    public static void doPatchUpdate(Context context, AppInfo appInfo) {
        record("doPatchUpdate " + appInfo);
    }

    static void record(String request) {
        synchronized (RECORDED) {
            RECORDED.add(request);
        }
        Log.i(TAG, request);
    }

    /**
     * 本替身记下的请求，按先后顺序（替身所有，真实 SDK 没有此方法）
     */
    public static List<String> recorded() {
        synchronized (RECORDED) {
            return Collections.unmodifiableList(new ArrayList<>(RECORDED));
        }
    }

    /**
     * 下载过程的回调
     */
    public interface DownloadListener {

        void onDownloadStart(AppInfo info);

        void onDownloadProgress(AppInfo info, long finished, long total);

        void onDownloadCompleted(AppInfo info, boolean success, Bundle result);
    }
}
