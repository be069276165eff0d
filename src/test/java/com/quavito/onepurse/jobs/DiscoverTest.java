package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import com.quavito.onepurse.AppDriver;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.activity.discovered.InviteFriendActivity;
import com.quavito.onepurse.activity.discovered.PlatformMsgDetailActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.State;

/** Issue 20: invites, the discover tab, messages and push, customer service, profile, more, the server setting, the update. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class DiscoverTest {

    @Rule
    public final StandInServer standIn = StandInServer.throughAppSetting();
    private final AppDriver app = new AppDriver(standIn);

    /** 发现 → 邀请有奖 → 注册有礼: registers the phone with the invite code; the new user is then signed in. */
    private void registerWithCode(String phone, String inviteCode) throws Exception {
        app.tab("发现");
        app.tap("邀请有奖");
        app.next();
        app.tap("注册有礼");
        app.next();
        app.type(R.id.edittext_phone, phone);
        app.tap(R.id.textview_get_msg_code);
        app.type(R.id.edittext_msg_code, app.state().sentCode("/register/captcha", phone));
        app.type(R.id.edittext_password, "Abc12345");
        app.type(R.id.edittext_recommand_code, inviteCode);
        app.tap(R.id.button_register);
        app.next();
        app.back();
        app.back();
    }

    /** 我的 → 会员信息 → 退出登录 → 确定. */
    private void logOut() throws Exception {
        app.tab("我的");
        app.tap(R.id.phone_tv);
        app.next();
        app.tap("退出登录");
        app.tap("确定");
        app.next();
    }

    @Test
    public void inviteFriends() throws Exception {
        app.startMain();
        registerWithCode("13900000009", "YQU1");
        logOut();
        app.tab("发现");
        app.tap("好友邀请");
        assertEquals("请先登录", app.toast());
        app.next();
        app.loginHere("13800000001", "Abc12345");
        assertTrue(app.current() instanceof InviteFriendActivity);
        assertEquals("YQU1", app.text(R.id.invitedCodeTV));
        assertEquals("1位", app.text(R.id.recordTV));

        app.tap("微信好友");
        assertEquals("分享成功", app.toast());
        app.tap("短信");
        List<String> shared = ShareAction.recorded();
        String link = standIn.server().getBaseUrl() + "h5/invite.html?code=YQU1";
        assertEquals("WEIXIN: url=" + link + ", title=邀请您加入, description=注册即送红包，邀请码 YQU1, thumb="
                + standIn.server().getBaseUrl() + "upload/share/logo.png", shared.get(shared.size() - 2));
        assertEquals("SMS: text=注册即送红包，邀请码 YQU1" + link, shared.get(shared.size() - 1));
        ClipboardManager clipboard = (ClipboardManager) app.current().getSystemService(Context.CLIPBOARD_SERVICE);
        app.tap("复制链接");
        assertEquals("已复制链接，快分享给好友吧！", app.toast());
        assertEquals(link, clipboard.getText().toString());
        app.tap("复制");
        assertEquals("已复制邀请码，快分享给好友吧！", app.toast());
        assertEquals("YQU1", clipboard.getText().toString());

        app.tap("邀请记录");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("139****0009"));
        assertEquals("U1", app.state().userByMobile("13900000009").inviterId);
    }

    @Test
    public void messages() throws Exception {
        app.startMain();
        app.tab("发现");
        app.tap(R.id.iv_find_message);
        app.next();
        assertEquals("系统升级公告", app.text(R.id.tv_message_content2));
        assertEquals("未登录", app.text(R.id.tv_message_content1));
        app.tap("平台公告");
        app.next();
        ListView list = (ListView) app.view(R.id.listview);
        assertEquals(10, list.getAdapter().getCount() - 1);
        app.scrollToEnd(R.id.listview);
        assertEquals(app.state().messages("platform", null).size(), list.getAdapter().getCount() - 1);
        app.tapRow("安全升级说明");
        app.next(PlatformMsgDetailActivity.class);
        assertTrue(app.screenTexts().toString(), app.shows("安全升级说明：详见平台网站。"));
        app.back();
        app.back();
        app.back();

        app.login("13800000001", "Abc12345");
        app.back();
        app.tab("我的");
        app.tap(R.id.mian_message_iv);
        app.next();
        assertEquals("投资成功", app.text(R.id.tv_message_content1));
        app.tap("站内消息");
        app.next();
        assertTrue(app.shows("您已成功投资惠农通A017 1000元。"));
        assertTrue(app.shows("您申请的提现500元已到账。"));
    }
}
