/*
 * Stores and reads boolean flags in named private preference files opened through AppContext's
 * instance.
 */
package com.quavito.onepurse.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavito.onepurse.AppContext;

/**
 * SharedPreferences 的读写：name 是文件名，key 是键。
 */
public class SharedPreferenceUtils {

    private static SharedPreferences get(String name) {
        return AppContext.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk asynchronously. A following getBoolean in the same process already sees
     * the new value.
     */
    public static void saveBoolean(String name, String key, boolean value) {
        get(name).edit().putBoolean(key, value).apply();
    }

    /**
     * 没有保存过时为 false
     */
    public static boolean getBoolean(String name, String key) {
        return get(name).getBoolean(key, false);
    }
}
