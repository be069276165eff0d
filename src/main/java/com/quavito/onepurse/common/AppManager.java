/*
 * Tracks open Activities in a static stack so pages can be found or closed from anywhere. Single
 * additions and removals lock the stack. The bulk finishers copy the stack to an array under the
 * lock and then finish outside it, because finishActivity removes entries from that same stack
 * while the loop runs.
 */
package com.quavito.onepurse.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序 Activity 管理类：用于 Activity 的记录和退出应用。
 * 页面在 onCreate 时入栈，关闭时出栈；栈顶即当前页面。
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加 Activity 到栈顶（已在栈中的不重复添加）
     */
    public void addActivity(Activity activity) {
        synchronized (activityStack) {
            // Adding the same instance again is ignored, so it keeps its old position and does not
            // move to the top.
            if (!activityStack.contains(activity)) {
                activityStack.add(activity);
            }
        }
    }

    /**
     * 获取当前 Activity（栈顶）；栈为空时返回 null
     */
    public Activity currentActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.lastElement();
        }
    }

    /**
     * 移出栈并结束指定的 Activity。已在结束中的、或因配置变化正在重建的（页面在 onDestroy 里调用时）只移出栈
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activityStack) {
            // Removing an Activity that is not in the stack does nothing, so a later call from
            // onDestroy after exitApp has no effect on the stack.
            activityStack.remove(activity);
        }
        if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    /**
     * 结束除指定类之外的所有 Activity，例如回到主页面时关闭其上的页面
     */
    public void finishActivityBesides(Class<?> cls) {
        Activity[] activities;
        synchronized (activityStack) {
            activities = activityStack.toArray(new Activity[0]);
        }
        for (Activity activity : activities) {
            // Only an exact class match is kept, so subclasses of cls are finished too.
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 退出应用程序：结束所有 Activity。进程交由系统回收，下次启动从启动页重新读取配置。
     */
    public void exitApp() {
        Activity[] activities;
        synchronized (activityStack) {
            activities = activityStack.toArray(new Activity[0]);
            // The whole stack is emptied at once, not one entry per finish.
            activityStack.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
