package com.quavito.onepurse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stubserver.PlatformServer;

/**
 * Starts the stand-in of the platform's server on a free port, points the app at it through its
 * own server setting (AppConstants.configureServer, which rebuilds MainRetrofit), and stops it
 * after the test.
 */
public class StandInServer extends ExternalResource {

    private PlatformServer server;

    @Override
    protected void before() throws Throwable {
        server = PlatformServer.start(0);
        AppConstants.configureServer(server.getHost(), String.valueOf(server.getPort()),
                "http://" + server.getHost() + ":" + server.getPort());
    }

    @Override
    protected void after() {
        server.stop();
    }

    public PlatformServer server() {
        return server;
    }

    /** Gives the app an access token the server knows (what SessionApi would get). */
    public void signIn() {
        AppConstants.accessToken = server.state().issueToken();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no result within ten seconds", condition.getAsBoolean());
    }
}
