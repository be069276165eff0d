/*
 * Sets up the app for host-side Robolectric runs: native loading and image memory are switched to
 * their Java paths, and Retrofit's platform is fixed under a faked VM name before the app itself
 * starts.
 */
package com.quavito.onepurse;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric (found by its name, Test + AppContext), which gives the app
 * what a device would:
 * - no native library folder is set, where SoLoader, which Fresco starts, looks for its
 *   libraries; in test mode SoLoader loads them through the system loader instead;
 * - Fresco's native memory library is not on the host either: Fresco keeps the fetched images in
 *   Java buffers and decodes them with the platform (which draws them where a test runs in
 *   Robolectric's native graphics mode);
 * - Retrofit posts its callbacks to the main thread only on a VM that calls itself Dalvik, so
 *   its platform is chosen while the VM does, as on a device.
 */
public class TestAppContext extends AppContext {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // Class.forName initializes the class, so its static platform choice runs while the
        // property reads Dalvik; the finally block restores the real name for every later reader.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // This comes after the platform is fixed, so nothing the app starts here can initialize
        // that class first.
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
