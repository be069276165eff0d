package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.AppDriver;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.activity.SimpleBackActivity;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.activity.user.LoginActivity;
import com.quavito.onepurse.activity.user.PatternCreateActivity;
import com.quavito.onepurse.activity.user.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;

/** Issue 15: register, log in and out, session expiry, gesture lock, passwords, the bound phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SignInTest {

    @Rule
    public final StandInServer standIn = StandInServer.throughAppSetting();
    private final AppDriver app = new AppDriver(standIn);

    /** 我的 → 登录 / 注册 → 注册新用户, with U1's invite code: signed in, led to the gesture lock. */
    @Test
    public void register() throws Exception {
        app.startMain();
        app.tab("我的");
        app.tap(R.id.login_bt);
        app.next(LoginActivity.class);
        app.tap("注册新用户");
        app.next(RegisterActivity.class);
        app.type(R.id.edittext_phone, "13900000009");
        app.tap(R.id.textview_get_msg_code);
        assertEquals("获取验证码成功", app.toast());
        app.type(R.id.edittext_msg_code, app.state().sentCode("/register/captcha", "13900000009"));
        app.type(R.id.edittext_password, "Pass1234");
        app.type(R.id.edittext_recommand_code, "YQU1");
        app.tap(R.id.button_register);
        app.next(PatternCreateActivity.class);
        assertTrue(app.shows("设置手势密码"));
        State.User user = app.state().userByMobile("13900000009");
        assertEquals("Pass1234", user.password);
        assertEquals("U1", user.inviterId);
        assertEquals(user.userId, app.state().sessionUser(AppConstants.sessionId).userId);
    }

    /** 登录 → the 我的 tab's figures; a signed-out row asks for login and opens after it; 退出登录. */
    @Test
    public void logInAndOut() throws Exception {
        app.startMain();
        app.login("13800000001", "wrong123");
        assertEquals("用户名或密码错误", app.toast());
        app.loginHere("13800000001", "Abc12345");
        assertEquals("登录成功", app.toast());
        app.next(PatternCreateActivity.class);
        app.back();
        app.tab("我的");
        assertTrue(app.screenTexts().toString(), app.shows("8,000.00") && app.shows("13800000001"));
        String session = AppConstants.sessionId;
        assertEquals("U1", app.state().sessionUser(session).userId);

        app.tap("13800000001");
        app.next(SimpleBackActivity.class);
        app.tap("退出登录");
        app.tap("确定");
        app.next(MainActivity.class);
        assertTrue(app.shows("登录 / 注册"));
        assertNull(app.state().sessionUser(session));

        app.tap("会员信息");
        assertEquals("请先登录", app.toast());
        app.next(LoginActivity.class);
        app.loginHere("13800000001", "Abc12345");
        app.next(PatternCreateActivity.class);
        app.back();
        assertEquals(SimpleBackActivity.class, app.current().getClass());
        assertTrue(app.screenTexts().toString(), app.shows("退出登录") && app.shows("YQU1"));
    }
}
