// A stand-in of the 360 app-store update SDK's UpdateManager (com.qihoo.appstore.updatelib) for
// this build: no registry serves the SDK and there is no app store or download service to reach.
// It records each update request (here and from the SDK's other stand-ins) in the log and in
// recorded(); a download request reports its start and then that it did not complete, with the
// reason under "error_msg" in the result bundle.
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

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
                                DownloadListener listener) {
        record("doUpdate " + appInfo + " showNotification=" + showNotification + " autoInstall=" + autoInstall);
        if (listener != null) {
            listener.onDownloadStart(appInfo);
            Bundle result = new Bundle();
            result.putInt("error_code", 2);
            result.putString("error_msg", "no download service in this build (stand-in)");
            listener.onDownloadCompleted(appInfo, false, result);
        }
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
