// A stand-in of the 360 app-store update SDK's MultiIntentService (com.qihoo.appstore.updatelib)
// for this build: no registry serves the SDK. Like IntentService, but each start intent is handled
// on a worker thread of its own, so a long download does not hold up a check; the service stops
// itself once every intent has been handled.
package com.qihoo.appstore.updatelib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 多线程的 IntentService：onHandleIntent 在工作线程上执行
 */
public abstract class MultiIntentService extends Service {

    private final String name;
    private ExecutorService executor;
    private int pending;
    private int lastStartId;

    public MultiIntentService(String name) {
        this.name = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private int count;

            @Override
            public synchronized Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + (++count));
            }
        });
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        synchronized (this) {
            pending++;
            lastStartId = startId;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onHandleIntent(intent);
                } finally {
                    finishOne();
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void finishOne() {
        int stopId;
        synchronized (this) {
            pending--;
            if (pending > 0) {
                return;
            }
            stopId = lastStartId;
        }
        stopSelf(stopId);
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void onHandleIntent(Intent intent);
}
