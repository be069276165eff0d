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
import com.quavito.onepurse.activity.user.PatternLoginActivity;
import com.quavito.onepurse.activity.user.TradPasswordActivity;
import com.quavito.onepurse.activity.user.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;

/** Register, log in and out, session expiry, gesture lock, passwords, the bound phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SignInTest {

    // Applied around each test. It must be declared before app, because field initialisers run in
    // order and AppDriver is handed this instance.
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
        // This follows from YQU1 being U1's invite code in the seed data.
        assertEquals("U1", user.inviterId);
        assertEquals(user.userId, app.state().sessionUser(AppConstants.sessionId).userId);
    }

    /** 登录 → the 我的 tab's figures; a signed-out row asks for login and opens after it; 退出登录. */
    @Test
    public void logInAndOut() throws Exception {
        app.startMain();
        // After the refusal the app stays on LoginActivity, so the retry uses loginHere on the
        // open screen.
        app.login("13800000001", "wrong123");
        assertEquals("用户名或密码错误", app.toast());
        app.loginHere("13800000001", "Abc12345");
        assertEquals("登录成功", app.toast());
        app.next(PatternCreateActivity.class);
        // Back skips the pattern setup that a first login opens.
        app.back();
        app.tab("我的");
        // The screen's texts serve as the failure message. 8,000.00 is a figure from U1's seed
        // data, shown with a thousands separator.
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
        // After this login the app lands on the page first asked for, not on the main screen; YQU1
        // there shows it is U1's page.
        assertEquals(SimpleBackActivity.class, app.current().getClass());
        assertTrue(app.screenTexts().toString(), app.shows("退出登录") && app.shows("YQU1"));
    }

    /** The stand-in closes the session while the app still holds its user: the next request sends it to login. */
    @Test
    public void sessionExpiry() throws Exception {
        app.startMain();
        app.login("13800000001", "Abc12345");
        app.next(PatternCreateActivity.class);
        app.state().closeSession(AppConstants.sessionId);
        app.back();
        assertEquals("您长时间未操作，请重新登录！", app.toast());
        app.next(LoginActivity.class);
        app.back();
        // The refusal also signed the app out, rather than only opening login.
        assertTrue(app.shows("登录 / 注册"));
    }

    /** A pattern drawn twice after login; the next start asks for it; five wrong ones lead to login. */
    @Test
    public void gestureLock() throws Exception {
        app.startMain();
        app.login("13800000001", "Abc12345");
        app.draw(0, 1, 2, 5, 8);
        assertTrue(app.shows("请再次绘制解锁图案"));
        app.draw(0, 1, 2, 5, 8);
        assertEquals("手势密码设置成功", app.toast());
        app.next(MainActivity.class);

        // With a pattern stored, a fresh start checks the pattern before showing the main screen.
        app.restart();
        app.next(PatternLoginActivity.class);
        app.draw(0, 1, 2, 5, 8);
        app.next(MainActivity.class);
        app.tab("我的");
        assertTrue(app.screenTexts().toString(), app.shows("8,000.00"));
        assertEquals("U1", app.state().sessionUser(AppConstants.sessionId).userId);

        app.restart();
        app.next(PatternLoginActivity.class);
        for (int i = 0; i < 5; i++) {
            // This is not the stored pattern; the fifth wrong try sends the app to login.
            app.draw(6, 7, 8, 5);
        }
        assertEquals("您已输错5次，需重新登录", app.toast());
        app.next(LoginActivity.class);
        app.loginHere("13800000001", "Abc12345");
        // Pattern setup appears again, so the five failures are expected to have discarded the
        // stored pattern.
        app.next(PatternCreateActivity.class);
        app.back();
        app.next(MainActivity.class);
    }

    /** 登录 → 忘记密码？: the phone, its code and a new password; the old one then fails. */
    @Test
    public void forgetLoginPassword() throws Exception {
        app.startMain();
        app.tab("我的");
        app.tap(R.id.login_bt);
        app.next(LoginActivity.class);
        app.tap("忘记密码？");
        app.next(SimpleBackActivity.class);
        app.type(R.id.et_phone, "13800000002");
        app.tap(R.id.tv_get_msg_code);
        // Codes are looked up per captcha path, here the reset path rather than registration's.
        app.type(R.id.et_msg_code, app.state().sentCode("/findPwd/captcha", "13800000002"));
        app.type(R.id.et_new_pwd1, "New12345");
        app.type(R.id.et_new_pwd2, "New12345");
        app.tap(R.id.bt_confirm);
        assertEquals("密码已重置", app.toast());
        app.next(LoginActivity.class);
        assertEquals("New12345", app.state().userByMobile("13800000002").password);
        app.loginHere("13800000002", "Abc12345");
        assertEquals("用户名或密码错误", app.toast());
        app.loginHere("13800000002", "New12345");
        assertEquals("登录成功", app.toast());
    }

    /** 会员信息 → 修改登录密码: a wrong old password is refused, the right one changes it. */
    @Test
    public void modifyLoginPassword() throws Exception {
        openUserInfo("13800000001", "Abc12345");
        app.tap("修改登录密码");
        app.next(SimpleBackActivity.class);
        app.type(R.id.et_password, "Wrong123");
        app.type(R.id.et_new_pwd1, "Newer123");
        app.type(R.id.et_new_pwd2, "Newer123");
        app.tap(R.id.bt_confirm);
        assertEquals("原密码错误", app.toast());
        // Only the old password is retyped; both new-password fields keep Newer123 from the
        // refused try.
        app.type(R.id.et_password, "Abc12345");
        app.tap(R.id.bt_confirm);
        assertEquals("修改成功", app.toast());
        // next() takes whatever screen follows, which should be 会员信息 again.
        app.next();
        assertTrue(app.shows("修改登录密码"));
        assertEquals("Newer123", app.state().userByMobile("13800000001").password);
    }

    /** U2 (real name verified): 交易密码 → set it; then the same row → forget it: a code and a new one. */
    @Test
    public void tradePassword() throws Exception {
        openUserInfo("13800000002", "Abc12345");
        // U2 has no trade password yet, so this row opens setup. Once one is set, its status reads
        // 修改 and the same row opens the forget flow.
        app.tap("交易密码");
        app.next(TradPasswordActivity.class);
        app.type(R.id.tradPwdET1, "654321");
        app.type(R.id.tradPwdET2, "654321");
        app.tap(R.id.confirmBT);
        assertEquals("交易密码设置成功", app.toast());
        app.next(SimpleBackActivity.class);
        assertEquals("654321", app.state().userByMobile("13800000002").txPassword);
        assertEquals("修改", app.text(R.id.tradPasswordStatusTV));

        app.tap("交易密码");
        app.next(SimpleBackActivity.class);
        // No phone is typed: the code goes to U2's bound phone, so it is looked up under
        // 13800000002.
        app.tap(R.id.tv_get_msg_code);
        app.type(R.id.et_msg_code, app.state().sentCode("/user/security/findTxPwd/captcha", "13800000002"));
        app.type(R.id.et_new_pwd1, "112233");
        app.type(R.id.et_new_pwd2, "112233");
        app.tap(R.id.bt_confirm);
        assertEquals("修改成功", app.toast());
        assertEquals("112233", app.state().userByMobile("13800000002").txPassword);
    }

    /** 会员信息 → 手机号码: the new phone, its code, the ID number and trade password; then login with it. */
    @Test
    public void changeBoundPhone() throws Exception {
        openUserInfo("13800000001", "Abc12345");
        app.tap("手机号码");
        app.next(SimpleBackActivity.class);
        app.type(R.id.newPhoneET, "13900000008");
        app.tap(R.id.getMsgCodeTV);
        app.type(R.id.msgCodeET, app.state().sentCode("/user/security/resetMobile/captcha", "13900000008"));
        // The ID number and the trade password must match U1's seed data for the change to pass.
        app.type(R.id.idNumEt, "110101199003074514");
        app.type(R.id.passwordET, "123456");
        app.tap(R.id.confirmBT);
        assertEquals("修改成功", app.toast());
        // The same account moves to the new number; no new user is made.
        assertEquals("U1", app.state().userByMobile("13900000008").userId);
        app.next();
        app.tap("退出登录");
        app.tap("确定");
        app.next(MainActivity.class);
        app.login("13900000008", "Abc12345");
        assertEquals("登录成功", app.toast());
    }

    /** The app's own input checks, and the stand-in's refusals of a taken phone, a wrong code, a taken ID number. */
    @Test
    public void inputChecksAndRefusals() throws Exception {
        app.startMain();
        app.tab("我的");
        app.tap(R.id.login_bt);
        app.next(LoginActivity.class);
        app.tap("注册新用户");
        app.next(RegisterActivity.class);
        app.tap(R.id.textview_get_msg_code);
        assertEquals("请输入手机号码", app.toast());
        app.type(R.id.edittext_phone, "1380000");
        app.tap(R.id.textview_get_msg_code);
        assertEquals("手机号码格式不正确", app.toast());
        app.type(R.id.edittext_phone, "13800000001");
        app.tap(R.id.textview_get_msg_code);
        assertEquals("该手机号已注册", app.toast());
        // Lets 61 s of idle time pass, so that any countdown the last code request started on the
        // button has run out.
        app.idleFor(61000);
        app.type(R.id.edittext_phone, "13900000007");
        app.tap(R.id.textview_get_msg_code);
        // Types a code sure to be wrong: if 000000 was sent, the test types 111111, otherwise
        // 000000.
        app.type(R.id.edittext_msg_code, "000000".equals(app.state().sentCode("/register/captcha", "13900000007")) ? "111111" : "000000");
        app.type(R.id.edittext_password, "Pass1234");
        app.tap(R.id.button_register);
        assertEquals("验证码错误", app.toast());
        assertNull(app.state().userByMobile("13900000007"));
        app.back();

        // 13800000003 is a seed user without real-name verification, as the last assert confirms.
        app.login("13800000003", "Abc12345");
        app.next(PatternCreateActivity.class);
        app.back();
        app.tap("13800000003");
        app.next(SimpleBackActivity.class);
        app.tap("修改登录密码");
        app.next(SimpleBackActivity.class);
        app.type(R.id.et_password, "Abc12345");
        app.type(R.id.et_new_pwd1, "Newer123");
        app.type(R.id.et_new_pwd2, "Newer124");
        app.tap(R.id.bt_confirm);
        assertEquals("两次输入的密码不一致", app.toast());
        app.back();
        app.tap("实名认证");
        app.next(SimpleBackActivity.class);
        app.type(R.id.realNameET, "王五");
        // Differs from U1's ID number only in the last character, the check digit of the
        // 18-character resident ID, so the format check fails.
        app.type(R.id.idNumET, "110101199003074515");
        app.tap(R.id.confirmBT);
        assertEquals("身份证号码格式不正确", app.toast());
        app.type(R.id.idNumET, "110101199003074514");
        app.tap(R.id.confirmBT);
        // The number is well formed, but U1 is already verified with it.
        assertEquals("该身份证号已被认证", app.toast());
        assertTrue(!app.state().userByMobile("13800000003").idVerified);
    }

    /** Logs in from 我的, leaves the gesture lock unset and opens 会员信息. */
    private void openUserInfo(String phone, String password) throws Exception {
        app.startMain();
        app.login(phone, password);
        app.next(PatternCreateActivity.class);
        // Back returns to 我的, where the signed-in phone number is the row that opens 会员信息.
        app.back();
        app.tap(phone);
        app.next(SimpleBackActivity.class);
    }
}
