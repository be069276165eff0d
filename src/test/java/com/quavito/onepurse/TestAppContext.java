package com.quavito.onepurse;

import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric (found by its name, Test + AppContext): Robolectric gives the
 * app no native library folder, where SoLoader, which Fresco starts, looks for its libraries; in
 * test mode SoLoader loads them through the system loader instead.
 */
public class TestAppContext extends AppContext {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
