/*
 * Callback that UIHandler.handleMessage forwards every message to.
 */
package com.quavito.onepurse.base.handler;

import android.os.Message;

/**
 * 处理 UIHandler 转来的消息（Activity/Fragment 实现）
 */
public interface IHandler {

    void handleMessage(Message msg);
}
