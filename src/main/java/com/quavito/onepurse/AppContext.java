/*
 * Stores the Application instance in a static field during onCreate, so static helpers can reach a
 * Context without being passed one. It creates the gesture-lock helper lazily and shows toasts
 * from any thread by posting them to a main-thread Handler. The static getters return null, and
 * the toast methods do nothing, until onCreate has run.
 */
package com.quavito.onepurse;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavito.onepurse.cache.ACache;
import com.quavito.onepurse.common.view.lock.LockPatternUtils;

/**
 * 全局应用程序类：保存应用实例，初始化图片框架，提供缓存、手势密码工具和 Toast。
 */
public class AppContext extends Application {

    /**
     * Set in onCreate. The toast helpers check it for null, but getACache does not.
     */
    private static AppContext instance;

    private static Handler mainHandler;

    private LockPatternUtils mLockPatternUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper, so toasts posted from background threads run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // 图片加载框架，SimpleDraweeView 使用前必须初始化
        Fresco.initialize(this);
    }

    /**
     * 获得当前应用实例
     */
    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 应用的磁盘缓存（存放令牌、cookie、列表首页数据等）
     */
    public static ACache getACache() {
        // Passes instance, so calling this before onCreate hands null to ACache.get.
        return ACache.get(instance);
    }

    /**
     * 手势密码工具
     */
    public LockPatternUtils getLockPatternUtils() {
        // Created on first use and reused afterwards. The check is not synchronized, so two
        // threads calling at the same time could each create one.
        if (mLockPatternUtils == null) {
            mLockPatternUtils = new LockPatternUtils(this);
        }
        return mLockPatternUtils;
    }

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showToast(int resId) {
        // The resource id is resolved only once the instance exists, because getString needs a
        // Context.
        if (instance != null) {
            showToast(instance.getString(resId), Toast.LENGTH_LONG);
        }
    }

    public static void showToastShort(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * 空消息不提示；非主线程调用时转到主线程显示
     */
    private static void showToast(final String message, final int duration) {
        // A null or empty message shows nothing.
        if (instance == null || TextUtils.isEmpty(message)) {
            return;
        }
        // On the main thread the toast is shown at once; from any other thread it is posted to
        // mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(instance, message, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(instance, message, duration).show();
                }
            });
        }
    }
}
