/*
 * Reads screen metrics, package info, settings and process state through a Context, and builds
 * intents for system pages. The methods keep no state. Lookups that can fail return "", 0, false
 * or null rather than throwing.
 */
package com.quavito.onepurse.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.quavito.onepurse.AppContext;

import java.util.List;

/**
 * 设备与应用信息
 */
public class DeviceUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, which gives 28 instead of 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * A missing package gives null, which getVersionName turns into "" and getVersionCode into 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用的版本名，如 2.3.1；取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 应用的版本号；取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 设备标识（ANDROID_ID），取不到时为 ""
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 打开本应用的系统设置页（去开权限）
     */
    public static Intent getAppDetailSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name comes from AppContext's instance, so this method needs no Context
        // argument.
        intent.setData(Uri.fromParts("package", AppContext.getInstance().getPackageName(), null));
        // NEW_TASK lets this intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 本应用是否在前台
     */
    public static boolean isTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name is checked, and the first match
            // decides the result.
            if (process.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible, or that
                // runs a foreground service, returns false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 让系统重新扫描相册目录，新拍的照片才会出现在图库里
     */
    public static void refreshSystemFile(Context context) {
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        String pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        // Both folder paths are passed with no MIME types and no callback. The call returns before
        // scanning finishes.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{dcim, pictures}, null, null);
    }
}
