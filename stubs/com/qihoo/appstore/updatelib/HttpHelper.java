// A stand-in of the 360 app-store update SDK's HttpHelper (com.qihoo.appstore.updatelib) for this
// build: no registry serves the SDK and the build reaches no app-store server. Requests are
// recorded; a query answers nothing (null) and a download fails with an IOException.
package com.qihoo.appstore.updatelib;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * SDK 的 HTTP 请求
 */
class HttpHelper {

    private HttpHelper() {
    }

    /**
     * GET 请求，返回应答正文；替身无网络，返回 null
     */
    static String get(Context context, String url) {
        UpdateManager.record("http get " + url);
        return null;
    }

    /**
     * 跳转后的真实地址；替身原样返回
     */
    static String getReslUrl(Context context, String url) {
        return url;
    }

    /**
     * 下载到 file，返回下载好的文件路径
     */
    static String get(Context context, String url, File file, ProgressListener listener) throws IOException {
        UpdateManager.record("http download " + url + " -> " + file);
        throw new IOException("no network in this build (stand-in): " + url);
    }
}
