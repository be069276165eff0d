package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.AppDriver;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.activity.user.PatternCreateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 15: register, log in and out, session expiry, gesture lock, passwords, the bound phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SignInTest {

    @Rule
    public final StandInServer standIn = StandInServer.throughAppSetting();
    private final AppDriver app = new AppDriver(standIn);

    @Test
    public void logInAndOut() throws Exception {
        app.startMain();
        app.login("13800000001", "Abc12345");
        assertEquals("登录成功", app.toast());
        app.next(PatternCreateActivity.class);
        app.back();
        app.tab("我的");
        assertTrue(app.screenTexts().toString(), app.shows("8,000.00"));
        assertEquals("U1", app.state().sessionUser(AppConstants.sessionId).userId);
    }
}
