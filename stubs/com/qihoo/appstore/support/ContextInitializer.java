// A stand-in of the 360 app-store update SDK's ContextInitializer (com.qihoo.appstore.support) for
// this build: no registry serves the SDK. It keeps the application context it is given.
package com.qihoo.appstore.support;

import android.content.Context;

/**
 * 保存 SDK 使用的应用 Context
 */
public class ContextInitializer {

    private static final ContextInitializer INSTANCE = new ContextInitializer();

    private Context context;

    private ContextInitializer() {
    }

    public static ContextInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
