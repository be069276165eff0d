// A stand-in of the 360 app-store update SDK's NotificationHelper (com.qihoo.appstore.updatelib)
// for this build: no registry serves the SDK. It records the notifications it is asked for instead
// of posting them.
package com.qihoo.appstore.updatelib;

import android.content.Context;

import java.io.File;

/**
 * 更新相关的通知栏提示
 */
class NotificationHelper {

    private NotificationHelper() {
    }

    static void notifyNewUpdate(Context context, AppInfo info) {
        UpdateManager.record("notify new update " + info);
    }

    static void notifyDownloadProgress(Context context, String title, long progress, long max) {
        UpdateManager.record("notify progress " + title + " " + progress + "/" + max);
    }

    static void notifyDownloadComplete(Context context, DownloadInfo info, File file) {
        UpdateManager.record("notify complete " + (info == null ? null : info.title) + " " + file);
    }
}
