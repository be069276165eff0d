package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.AppDriver;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.activity.NetConfigActivity;
import com.quavito.onepurse.activity.WebViewActivity;
import com.quavito.onepurse.activity.discovered.BannerDetailActivity;
import com.quavito.onepurse.activity.discovered.InviteFriendActivity;
import com.quavito.onepurse.activity.discovered.PlatformMsgDetailActivity;
import com.quavito.onepurse.activity.discovered.WelcomeActivity;
import com.quavito.onepurse.activity.invest.ExperienceBidActivity;
import com.quavito.onepurse.activity.invest.HnProjectDetailActivity;
import com.quavito.onepurse.activity.invest.ScatterInvestDetailActivity;
import com.quavito.onepurse.activity.user.PatternCreateActivity;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.activity.user.RegisterActivity;
import com.quavito.onepurse.activity.user.TradPasswordActivity;
import com.quavito.onepurse.entity.NetInfoEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.v2.module.invest.ui.CreditorDetailActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.State;

/** Invites, the discover tab, messages and push, customer service, profile, more, the server setting, the update. */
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
        // The two backs return through the screens opened above.
        app.back();
        app.back();
    }

    /** Fills in the login screen in front as U1; returns the screen the login leads to, past the gesture set-up it opens. */
    private Activity logInHere() throws Exception {
        Activity a = app.loginHere("13800000001", "Abc12345");
        // A login may open the gesture setup first; backing out of it exposes the screen the login
        // leads to.
        return a instanceof PatternCreateActivity ? app.back() : a;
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
        // Registering signs the new user in, so logOut is needed before the login prompt can be
        // tested.
        registerWithCode("13900000009", "YQU1");
        logOut();
        app.tab("发现");
        app.tap("好友邀请");
        assertEquals("请先登录", app.toast());
        app.next();
        assertTrue(logInHere() instanceof InviteFriendActivity);
        assertEquals("YQU1", app.text(R.id.invitedCodeTV));
        long invited = app.state().users.stream().filter(u -> "U1".equals(u.inviterId)).count();
        assertEquals(invited + "位", app.text(R.id.recordTV));
        // Gives the QR image time to be set before its drawable is checked.
        app.idleFor(200);
        assertNotNull(((ImageView) app.view(R.id.qrIV)).getDrawable());

        app.tap("微信好友");
        assertEquals("分享成功", app.toast());
        app.tap("短信");
        // ShareAction records each share, so the two taps above are the last two entries: the
        // WEIXIN one first, then SMS.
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
        // The record list masks the phone, keeping its first three and last four digits.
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

        // Once signed in, the personal message box shows this user's own notes.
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

    /** The URL that the web page in front loads. */
    private String loadedUrl() {
        return shadowOf((WebView) app.view(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void discoverTabAndActivities() throws Exception {
        app.startMain();
        app.tab("发现");
        ListView banners = (ListView) app.view(R.id.lv_list);
        // The banner row at child index 1 must open the page of the find banner with sort 1.
        banners.getChildAt(1).findViewById(R.id.iv_image).performClick();
        app.next(BannerDetailActivity.class);
        assertEquals(app.state().banners.stream().filter(b -> "find".equals(b.place) && b.sort == 1)
                .findFirst().get().pageUrl, loadedUrl());
        app.back();
        app.tap("萌新专享");
        app.next(BannerDetailActivity.class);
        assertEquals("http://www.lending-app.example/h5/h/act1025.html", loadedUrl());
        app.back();
        app.tap("邀请有奖");
        app.next();
        app.tap("注册有礼");
        app.next(RegisterActivity.class);
        app.back();
        app.tap("邀请好友");
        assertEquals("请先登录", app.toast());
        app.next();
        // A login from the invite prompt must land on the invite screen; 注册有礼 is then refused as
        // already registered.
        assertTrue(logInHere() instanceof InviteFriendActivity);
        app.back();
        app.tap("注册有礼");
        assertEquals("您已注册", app.toast());
        app.tap("调查问卷");
        app.next();
        assertTrue(app.shows("问卷调查"));
        app.back();
        app.tap("体验标");
        app.next(ExperienceBidActivity.class);
    }

    @Test
    public void questionnaire() throws Exception {
        app.startMain();
        app.login("13800000001", "Abc12345");
        app.back();
        app.tab("发现");
        app.tap("邀请有奖");
        app.next();
        app.tap("调查问卷");
        app.next();
        for (int id : new int[]{R.id.rb_1, R.id.rb_4, R.id.rb_5, R.id.rb_8, R.id.rb_11, R.id.rb_12}) {
            app.tap(id);
        }
        app.tap(R.id.tv_submit);
        assertEquals("提交成功", app.toast());
        assertTrue(app.next().toString(), app.shows("调查问卷"));
        // Answers are keyed by user id, and U1 is 13800000001.
        List<State.Answer> answers = app.state().answers.get("U1");
        StringBuilder got = new StringBuilder();
        for (State.Answer a : answers) {
            got.append(a.index).append(':').append(a.choose).append(' ');
        }
        assertEquals("1:1 2:2 3:1 4:2 5:3 6:1 ", got.toString());
    }

    /** Opens a notification with the extras (what the JPush SDK broadcasts); returns the screen that the app opens. */
    private Activity openNotification(String type, String id) throws Exception {
        // The extras are built as JSON with messageType and messageId; settle lets the app route
        // the tap before next picks up the screen it started.
        JPushInterface.openNotification(app.current(), 1, "{\"messageType\":\"" + type + "\",\"messageId\":\"" + id + "\"}");
        app.settle();
        return app.next();
    }

    @Test
    public void push() throws Exception {
        app.startMain();
        // The login, logout, login sequence has the alias set again after a clear; the printed
        // list only helps to diagnose a failure.
        app.login("13800000002", "Abc12345");
        app.back();
        logOut();
        app.login("13800000002", "Abc12345");
        app.back();
        System.out.println("JP " + JPushInterface.recorded());

        Activity a = openNotification("withdraw", "");
        // A withdraw notice opens the user message page, which is told apart by its
        // BUNDLE_KEY_PAGE extra (0 when the extra is absent).
        assertEquals(SimpleBackPage.USER_MESSAGE.getValue(), a.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertTrue(app.screenTexts().toString(), app.shows("系统消息"));
        app.back();
        List<String> pushed = JPushInterface.recorded();
        assertTrue(pushed.toString(), pushed.contains("setAliasAndTags alias=yhqz_yhqb_U2 tags=null"));
        // Each typed notice opens its own detail screen, with the message id under that screen's
        // own extra key.
        a = openNotification("bid", "P2001");
        assertEquals("P2001", ((ScatterInvestDetailActivity) a).getIntent().getStringExtra("id"));
        assertTrue(app.shows("散标-农机购置借款"));
        app.back();
        a = openNotification("credit", "C5001");
        assertEquals("C5001", ((CreditorDetailActivity) a).getIntent().getStringExtra("creditorId"));
        app.back();
        a = openNotification("hnt", "P1002");
        assertEquals("P1002", ((HnProjectDetailActivity) a).getIntent().getStringExtra("productId"));
        assertTrue(app.shows("惠农通A017"));
        app.back();
        // A notice, like a tap without extras, opens the launcher activity.
        assertTrue(openNotification("notice", "M1") instanceof WelcomeActivity);
        app.back();
        // one without extras opens the start too
        JPushInterface.openNotification(app.current(), 2, null);
        app.settle();
        assertTrue(app.next() instanceof WelcomeActivity);
        app.back();
        logOut();
        pushed = JPushInterface.recorded();
        // Logging out sets an empty alias, which must be the last recorded call.
        assertEquals("setAliasAndTags alias= tags=null", pushed.get(pushed.size() - 1));
    }

    /** The intent the app started last (a dial or a view intent, which no screen of the app handles). */
    private Intent started() {
        // Reads the next started intent from the application's queue, which also removes it from
        // the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void customerService() throws Exception {
        app.startMain();
        app.tab("理财");
        app.tap(R.id.vdh);
        app.next(MQConversationActivity.class);
        // Before login the chat gets a visitor name; after login it gets the user's name and
        // phone.
        assertTrue(app.screenTexts().toString(), app.shows("name: 游客"));
        app.back();
        app.login("13800000001", "Abc12345");
        app.back();
        app.tab("我的");
        app.tap("在线客服");
        app.next(MQConversationActivity.class);
        assertTrue(app.screenTexts().toString(), app.shows("name: 张三"));
        assertTrue(app.shows("tel: 13800000001"));
        app.back();
        app.tap("客服热线：400-1234-567");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial data keeps only the digits of the hotline shown on the label.
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void updateDownload() throws Exception {
        MainActivity main = app.startMain();
        // The version is changed after start, so only the more page and the manual check see
        // 1.1.0.
        app.state().version.version = "1.1.0";
        app.tab("我的");
        app.tap("更多");
        app.next();
        assertEquals("发现新版本v1.1.0", app.text(R.id.versionStateTV));
        app.tap("检查更新");
        assertTrue(app.screenTexts().toString(), app.shows("发现新版本v1.1.0"));
        Dialog dialog = app.dialog();
        app.tap("立即更新");
        // Runs the download service that 立即更新 started, so the file is written before the checks.
        app.runServices();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("0.3M/0.3M"));
        File apk = new File(main.getExternalFilesDir(null), "update/" + main.getPackageName() + ".apk");
        assertEquals(300000, apk.length());
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // Starting the install finishes both the main screen and the screen in front.
        assertTrue(main.isFinishing() && app.current().isFinishing());
    }

    @Test
    public void more() throws Exception {
        MainActivity main = app.startMain();
        // what the image pipeline left in the app's cache on an earlier run
        File cached = new File(main.getCacheDir(), "image_cache/v2.ols100.1/12/photo.cnt");
        cached.getParentFile().mkdirs();
        // 3 * 1024 * 1024 / 2 = 1,572,864 bytes, which is 1.5 × 1,048,576, so the page must show
        // (1.50M).
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024 / 2]);
        app.tab("我的");
        app.tap("更多");
        app.next();
        assertTrue(app.shows("已是最新版本"));
        // Each label opens a web page whose URL ends in that page's name.
        String[][] pages = {{"关于我们", "qbaboutIndex"}, {"帮助中心", "qbhelpIndex"}, {"安全保障", "qbsafeIndex"}};
        for (String[] page : pages) {
            app.tap(page[0]);
            app.next(WebViewActivity.class);
            assertEquals("http://www.wallet.example/h5/a/" + page[1] + ".html", loadedUrl());
            app.back();
        }
        app.tap("检查更新");
        assertTrue(app.shows("您当前已是最新版本！"));
        app.tap("确定");
        assertEquals("(1.50M)", app.text(R.id.cacheSizeTV));
        app.tap("清除缓存");
        // Lets the clearing finish before the toast and the size are read.
        app.idleFor(100);
        assertEquals("已成功清除缓存1.50M", app.toast());
        assertFalse(cached.exists());
        assertEquals("(0.00M)", app.text(R.id.cacheSizeTV));
    }

    @Test
    public void serverSetting() throws Exception {
        app.startMain();
        app.tab("我的");
        app.view(R.id.more_ll).performLongClick();
        app.next(NetConfigActivity.class);
        ((Spinner) app.view(R.id.selectSpinner)).setSelection(4);
        // Entry 4 is the custom entry, saved below under the name 其它环境; settle runs its selection
        // callbacks.
        app.settle();
        String port = String.valueOf(standIn.server().getPort());
        app.type(R.id.et1, "127.0.0.1");
        app.type(R.id.et2, port);
        app.tap(R.id.comfirmTV);
        // Confirming first shows the address and port for a second confirmation.
        assertTrue(app.shows("1)地址：127.0.0.1\n2)端口：" + port));
        app.tap("确定");
        app.idleFor(500);
        assertTrue(app.current().isFinishing());
        // The setting is read back from the app's cache under key_appconfig.
        NetInfoEntity saved = (NetInfoEntity) AppContext.getACache().getAsObject("key_appconfig");
        assertEquals("其它环境 127.0.0.1 " + port, saved.getName() + " " + saved.getIp() + " " + saved.getPort());

        // Points AppConstants at port 1, so the next assertion passes only if the restart applies
        // the saved setting.
        AppConstants.configureServer("127.0.0.1", "1", "");
        app.startMain();
        assertEquals("http://127.0.0.1:" + port, AppConstants.serverUrl);
        app.login("13800000001", "Abc12345");
        assertEquals("登录成功", app.toast());
    }

    /** Signs the user in and opens 我的 → 会员信息. */
    private void openUserInfo(String phone) throws Exception {
        app.startMain();
        app.login(phone, "Abc12345");
        app.back();
        app.tab("我的");
        app.tap(R.id.phone_tv);
        app.next();
    }

    @Test
    public void myQrCode() throws Exception {
        openUserInfo("13800000001");
        app.tap("我的二维码");
        app.next();
        app.idleFor(200);
        assertEquals(standIn.server().getBaseUrl() + "h5/invite.html?code=YQU1", app.text(R.id.share_url_TV));
        app.tap(R.id.qr_IV);
        app.tap("保存二维码到手机");
        // The toast names the saved file after the prefix 图片已保存到, and that file must be non-empty.
        String path = app.toast().substring("图片已保存到".length());
        assertTrue(path, new File(path).length() > 0);
    }

    /** Taps each row ({id, the SimpleBackPage or activity class it opens}) and checks the page it opens. */
    private void checkRows(Object[][] rows) throws Exception {
        // row[1] is either a SimpleBackPage, matched by the BUNDLE_KEY_PAGE extra (0 when absent),
        // or an activity class, matched exactly; back returns to the list for the next row.
        for (Object[] row : rows) {
            app.tap((Integer) row[0]);
            Activity page = app.next();
            if (row[1] instanceof SimpleBackPage) {
                assertEquals(((SimpleBackPage) row[1]).getValue(), page.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
            } else {
                assertEquals(row[1], page.getClass());
            }
            app.back();
        }
    }

    @Test
    public void profileAndSettings() throws Exception {
        // U2: real name verified, no trade password, no card
        openUserInfo("13800000002");
        // *四 is the verified name, masked down to its last character.
        assertEquals("YQU2", app.text(R.id.invitedCodeTV));
        assertEquals("13800000002", app.text(R.id.phoneTV));
        assertEquals("*四", app.text(R.id.idCardTV));
        assertEquals("设置", app.text(R.id.bankCardTV));
        assertEquals("设置", app.text(R.id.tradPasswordStatusTV));
        app.tap(R.id.idCardLL);
        assertEquals("您已通过实名认证", app.toast());
        app.tap(R.id.bankCardLL);
        // U2 has no trade password yet, so binding a card is refused.
        assertEquals("请先设置交易密码", app.toast());
        checkRows(new Object[][]{{R.id.phoneLL, SimpleBackPage.UPDATE_BIND_PHONE}, {R.id.tradPasswordLL, TradPasswordActivity.class},
                {R.id.passwrodLL, SimpleBackPage.MODIFY_PASSWORD}, {R.id.patternPasswordLL, PatternCreateActivity.class}});
        app.back();

        app.tap("提现");
        app.next();
        // With no card, withdraw offers the binding page, which repeats the account and safety
        // rows.
        app.tap("您还没有绑定银行卡，点击前往");
        app.next();
        assertEquals("138****0002", app.text(R.id.tv_current_phone_number));
        assertEquals("已认证", app.text(R.id.tv_name_status));
        app.tap(R.id.ll_name_authentication);
        assertEquals("已经通过认证", app.toast());
        app.tap(R.id.ll_bind_back_card);
        assertEquals("请先设置交易密码", app.toast());
        checkRows(new Object[][]{{R.id.ll_modify_phone, SimpleBackPage.UPDATE_BIND_PHONE}, {R.id.ll_trad_password, TradPasswordActivity.class},
                {R.id.ll_passwrod, SimpleBackPage.MODIFY_PASSWORD}, {R.id.ll_safety_pattern_password, PatternCreateActivity.class}});
        String session = AppConstants.sessionId;
        app.tap("退出登录");
        app.tap("确定");
        app.next(MainActivity.class);
        assertTrue(app.shows("登录后查看您的资产"));
        assertEquals(null, app.state().sessionUser(session));

        // U1 has a card: the card line names its bank and last four digits
        app.login("13800000001", "Abc12345");
        app.back();
        app.tap(R.id.phone_tv);
        app.next();
        // U1's card line is the bank name, two spaces, then 尾号 and the last four digits.
        assertEquals("中国工商银行  尾号3445", app.text(R.id.bankCardTV));
    }

    /** The code's own checks and the stand-in's refusals that the jobs rest on. */
    @Test
    public void checksAndRefusals() throws Exception {
        // a package the stand-in does not serve: the download fails and the app stays
        app.state().version.version = "1.1.0";
        app.state().version.url = "/download/onepurse-0.9.9.apk";
        // The version is set before start, so the update dialog is already up when 立即更新 is tapped.
        MainActivity main = app.startMain();
        app.tap("立即更新");
        app.runServices();
        assertTrue(app.screenTexts().toString(), app.shows("下载失败"));
        // A failed download leaves the main activity running, unlike the install path.
        assertFalse(main.isFinishing());
        app.tap("稍后再说");

        // an empty cache: nothing to clear
        app.tab("我的");
        app.tap("更多");
        app.next();
        app.tap("清除缓存");
        // No image cache was written in this test, so there is nothing to clear.
        assertEquals("当前没有可清除的缓存", app.toast());
        app.back();

        // a notice withdrawn after the list showed it: its detail is refused
        app.tab("发现");
        app.tap(R.id.iv_find_message);
        app.next();
        app.tap("平台公告");
        app.next();
        // The notice is removed after the list loaded, so its row is still there but its detail
        // request fails.
        app.state().messages.removeIf(m -> "系统升级公告".equals(m.title));
        app.tapRow("系统升级公告");
        app.next(PlatformMsgDetailActivity.class);
        assertTrue(app.screenTexts().toString(), app.shows("加载失败，点击重试"));
        app.back();
        app.back();

        // the user's own messages need a login, which then opens them
        app.tap("站内消息");
        assertEquals("请先登录", app.toast());
        app.next();
        // After login the app goes on to the message list by itself.
        logInHere();
        assertTrue(app.screenTexts().toString(), app.shows("投资成功"));
        app.back();
        app.back();

        // the questionnaire takes only all six answers
        app.tap("邀请有奖");
        app.next();
        app.tap("调查问卷");
        app.next();
        app.tap(R.id.rb_1);
        app.tap(R.id.rb_4);
        app.tap(R.id.tv_submit);
        assertEquals("请完成全部问题，谢谢", app.toast());
        // With only two answers the submit is refused, and nothing is stored for U1.
        assertEquals(null, app.state().answers.get("U1"));
    }
}
