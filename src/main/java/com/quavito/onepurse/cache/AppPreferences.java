/*
 * Static wrapper over one private SharedPreferences file for app-wide flags. Every call fetches
 * the file through AppContext, so the application context must exist first.
 */
package com.quavito.onepurse.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavito.onepurse.AppContext;

/**
 * 应用级的偏好设置（引导页标志、上次启动的版本号等），与用户无关，退出登录不清除。
 */
public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 0
     */
    public static int getInt(String key) {
        // A stored 0 and a missing key both return 0.
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        // apply makes the value readable at once and writes it to disk in the background.
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
