// A stand-in of the 360 app-store update SDK's HttpHelper (com.qihoo.appstore.updatelib) for this
// build: no registry serves the SDK and the build reaches no app-store server. Requests are
// recorded; a query of the app store answers nothing (null); a download fetches the URL over HTTP
// into the file, reporting its progress.
package com.qihoo.appstore.updatelib;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK 的 HTTP 请求
 */
class HttpHelper {

    private HttpHelper() {
    }

    /**
     * GET 请求，返回应答正文；替身连不到应用商店，返回 null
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
     * 下载到 file，返回下载好的文件路径；应答不是 200 时抛出 IOException
     */
    static String get(Context context, String url, File file, ProgressListener listener) throws IOException {
        UpdateManager.record("http download " + url + " -> " + file);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + ": " + url);
            }
            long length = connection.getContentLengthLong();
            long total = 0;
            byte[] buffer = new byte[16384];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    total += n;
                    if (listener != null) {
                        listener.onProgressChanged(total, length);
                    }
                }
            }
            if (length >= 0 && total != length) {
                throw new IOException("incomplete download: " + total + "/" + length + " bytes of " + url);
            }
            return file.getPath();
        } finally {
            connection.disconnect();
        }
    }
}
