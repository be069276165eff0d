/*
 * A JUnit rule that starts a PlatformServer before each test, wires the app to it, and stops it
 * afterwards. before picks one of two wirings. The default points AppConstants straight at the
 * server. throughAppSetting points it at a port nothing listens on and stores the real address in
 * the app's cache, so requests reach the server only once the app applies that setting. signIn and
 * server need before to have run first, and waitFor pumps the main looper while replies arrive.
 */
package com.quavito.onepurse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavito.onepurse.entity.NetInfoEntity;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubserver.PlatformServer;

/**
 * Starts the stand-in of the platform's server on a free port, points the app at it through its
 * own server setting (AppConstants.configureServer, which rebuilds MainRetrofit), and stops it
 * after the test.
 */
public class StandInServer extends ExternalResource {

    private PlatformServer server;
    /**
     * Fixed at construction; before reads it to choose between the direct wiring and the saved
     * setting.
     */
    private final boolean throughAppSetting;

    public StandInServer() {
        this(false);
    }

    private StandInServer(boolean throughAppSetting) {
        this.throughAppSetting = throughAppSetting;
    }

    /**
     * A server that the app reaches only through its own server setting, as after a user chose it
     * in NetConfigActivity: the app's address is left pointing at a closed port, and the server is
     * saved under "key_appconfig", which WelcomeActivity applies when it starts.
     */
    public static StandInServer throughAppSetting() {
        return new StandInServer(true);
    }

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the server take any free port, and getPort then reports the one it got.
        server = PlatformServer.start(0);
        if (throughAppSetting) {
            AppConstants.configureServer(server.getHost(), String.valueOf(closedPort()), "");
            saveAsAppSetting();
        } else {
            AppConstants.configureServer(server.getHost(), String.valueOf(server.getPort()),
                    "http://" + server.getHost() + ":" + server.getPort());
        }
    }

    /** Saves this server as the app's server setting, the way NetConfigActivity saves a choice. */
    public void saveAsAppSetting() {
        NetInfoEntity config = new NetInfoEntity();
        config.setIp(server.getHost());
        config.setPort(String.valueOf(server.getPort()));
        config.setImgHead("http://" + server.getHost() + ":" + server.getPort());
        AppContext.getACache().put("key_appconfig", config);
    }

    private static int closedPort() throws IOException {
        // Binding port 0 on loopback yields a free port number, and closing the socket on return
        // leaves no listener there, so the app's first address leads nowhere.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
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
        // Needs before to have run, since server stays null until then.
        AppConstants.accessToken = server.state().issueToken();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time; each idle runs only tasks already due on the main
        // looper, and the 10 ms sleep gives background threads time to post their replies.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so a result that lands on the last pass still
        // passes; the message shows only when it still fails.
        assertTrue("no result within ten seconds", condition.getAsBoolean());
    }
}
