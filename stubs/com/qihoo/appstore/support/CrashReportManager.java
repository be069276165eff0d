// A stand-in of the 360 app-store update SDK's CrashReportManager (com.qihoo.appstore.support) for
// this build: no registry serves the SDK and there is no crash-report service to reach. It only
// records when the update service starts and stops it.
package com.qihoo.appstore.support;

import android.content.Context;
import android.util.Log;

/**
 * 更新服务运行期间的崩溃上报（替身：只记下开始和结束）
 */
public class CrashReportManager {

    private static final String TAG = "CrashReportManager";

    private boolean started;

    public CrashReportManager(Context context) {
    }

    public void start() {
        started = true;
        Log.i(TAG, "start");
    }

    public void stop() {
        if (started) {
            started = false;
            Log.i(TAG, "stop");
        }
    }
}
