/*
 * Handles the JPush result of setting an alias and tags: success and other error codes are logged,
 * and a timeout (code 6002) asks the handler to retry after one minute.
 */
package com.quavito.onepurse.activity.main;

import android.os.Handler;

import cn.jpush.android.api.TagAliasCallback;

import com.quavito.onepurse.common.utils.LogUtils;

import java.util.Set;

public class MyTagAliasCallBack implements TagAliasCallback {
    /**
     * Only the Handler constructor sets this; the 6002 branch posts message 104501 to it, with the
     * alias as payload.
     */
    private Handler mHandler;

    public MyTagAliasCallBack() {
    }

    public MyTagAliasCallBack(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                LogUtils.i("Set tag and alias success");
                break;
            case 6002:
                // 超时后由主页的 handler 重新设置别名
                mHandler.sendMessageDelayed(
                        mHandler.obtainMessage(104501, alias),
                        1000 * 60);
                LogUtils.i("Failed to set alias and tags due to timeout. Try again after 60s.");
                break;
            default:
                LogUtils.e("Failed with errorCode = " + code);
        }
    }
}
