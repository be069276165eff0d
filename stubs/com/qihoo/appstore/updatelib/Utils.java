// A stand-in of the 360 app-store update SDK's Utils (com.qihoo.appstore.updatelib) for this build:
// no registry serves the SDK and there is no app store to hand an update to. Package and version
// checks ask the PackageManager; installing opens the system installer; the hand-over to the store
// and the SDK's statistics are recorded.
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * SDK 的工具方法
 */
class Utils {

    private Utils() {
    }

    static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * 更新信息的版本是否比本应用的新
     */
    static boolean isMyNewVersion(Context context, AppInfo info) {
        return info != null && isMyNewPackage(context, context.getPackageName(), info.versionCode);
    }

    /**
     * packageName 是本应用且 versionCode 比已装的新
     */
    static boolean isMyNewPackage(Context context, String packageName, int versionCode) {
        if (!context.getPackageName().equals(packageName)) {
            return false;
        }
        PackageInfo installed = getPackageInfo(context, packageName);
        return installed == null || versionCode > installed.versionCode;
    }

    static String getCheckUpdateUrl(Context context, String packageName) {
        return "checkupdate:" + packageName;
    }

    /**
     * 下载用的临时文件，按下载地址命名
     */
    static String getUpdateTempFile(Context context, String url) {
        return new File(context.getCacheDir(), "update_" + Integer.toHexString(String.valueOf(url).hashCode()) + ".tmp")
                .getPath();
    }

    static void installApk(Context context, String apkFilePath) {
        UpdateManager.record("install " + apkFilePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    static void startAppStoreToUpdate(Context context, AppInfo info, String packageName, boolean autoDownload) {
        UpdateManager.record("app store update " + packageName + " autoDownload=" + autoDownload + " " + info);
    }

    static void logForUpdateDialogShow(Context context, AppInfo info) {
        UpdateManager.record("log dialog shown " + info);
    }

    static void logForMergeUpdate(Context context, AppInfo info) {
        UpdateManager.record("log patch update " + info);
    }

    static void logForUpdate(Context context, AppInfo info) {
        UpdateManager.record("log update " + info);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
