/*
 * Clears per-user state on logout, and measures or wipes the app's disposable files. Both the size
 * count and the wipe walk the same three directories from cacheDirs. Both skip the ACache
 * subdirectory by File.equals, so user data and tokens kept in ACache survive while other cache
 * files go.
 */
package com.quavito.onepurse.cache;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.DebugFlags;
import com.quavito.onepurse.common.utils.RxBus;

import java.io.File;

/**
 * 缓存管理：退出登录时清除用户数据；“更多”页计算和清除应用缓存。
 */
public class CacheManager {

    /**
     * 清除登录用户的数据：用户与账户信息、会话 cookie、手势密码，并发出 "log_out"（主页据此在下次登录后重新检查账户）。
     * 令牌（key_access_token）与应用偏好不受影响。
     */
    public static void cleanUserCache() {
        // The entries are removed and the session fields reset before the event is posted, so the
        // cache is already cleared when "log_out" goes out.
        ACache cache = AppContext.getACache();
        cache.remove(UserCache.KEY_USER_ENTITY);
        cache.remove(UserCache.KEY_ACCOUNT_ENTITY);
        cache.remove("key_cookie");
        AppConstants.sessionId = "";
        AppConstants.cookie = "";
        AppContext.getInstance().getLockPatternUtils().clearLock();
        RxBus.get().post("log_out", true);
    }

    /**
     * 应用缓存的总字节数：缓存目录（ACache 键值缓存除外）、外部缓存目录和临时文件目录
     */
    public static long calculateTotalCache(Context context) {
        long size = 0;
        File[] dirs = cacheDirs(context);
        for (File dir : dirs) {
            // A missing directory counts as 0 bytes, and that includes a null external cache dir.
            size += sizeOf(dir, aCacheDir(context));
        }
        return size;
    }

    /**
     * 清除应用缓存（图片缓存、网页缓存、临时文件），ACache 中的令牌与用户数据保留
     */
    public static void cleanAppCache(Context context) {
        // The check avoids touching Fresco's image pipeline before Fresco has been initialised.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
        File[] dirs = cacheDirs(context);
        for (File dir : dirs) {
            deleteContents(dir, aCacheDir(context));
        }
    }

    private static File aCacheDir(Context context) {
        return new File(context.getCacheDir(), ACache.CACHE_DIR_NAME);
    }

    private static File[] cacheDirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir(),
                new File(DebugFlags.tempDir)};
    }

    private static long sizeOf(File file, File skip) {
        // A file counts its length and a directory the sum of its children, while the skipped path
        // and everything under it count nothing. Example: a cache dir holding ACache/ with 5 KB
        // and img/ with 2 MB totals 2 MB.
        if (file == null || !file.exists() || file.equals(skip)) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child, skip);
            }
        }
        return size;
    }

    private static void deleteContents(File dir, File skip) {
        // The top-level directories themselves are kept; only their contents are deleted.
        if (dir == null || !dir.isDirectory() || dir.equals(skip)) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.equals(skip)) {
                continue;
            }
            if (child.isDirectory()) {
                // Subdirectories are emptied first because delete() fails on a non-empty
                // directory.
                deleteContents(child, skip);
            }
            child.delete();
        }
    }
}
