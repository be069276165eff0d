/*
 * Handler bound to a given Looper that forwards each message to an optional IHandler set later
 * with setHandler.
 */
package com.quavito.onepurse.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 界面的 Handler：把收到的消息转给设置的 IHandler（页面本身）处理。
 */
public class UIHandler extends Handler {

    private IHandler handler;

    public UIHandler(Looper looper) {
        super(looper);
    }

    public void setHandler(IHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive while no IHandler is set are dropped.
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
