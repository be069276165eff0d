package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quavito.onepurse.AppDriver;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.activity.user.BankCardManagementActivity;
import com.quavito.onepurse.activity.user.CitySelectActivity;
import com.quavito.onepurse.activity.user.ModifyBindBankCardActivity;
import com.quavito.onepurse.activity.user.PatternCreateActivity;
import com.quavito.onepurse.activity.user.RechargeWebActivity;
import com.quavito.onepurse.activity.user.SelectBankActivity;
import com.quavito.onepurse.activity.user.TradPasswordActivity;
import com.quavito.onepurse.base.BasePagerAdapter;
import com.quavito.onepurse.entity.SimpleBackPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.State;

/** The account overview, bank cards and real name, recharge through the pay page, withdraw. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MoneyTest {

    // JUnit 4 makes a new instance for every test, so each test gets a fresh rule and its own
    // State. Field initializers run in textual order, so standIn must stay above app, which is
    // built from it.
    @Rule
    public final StandInServer standIn = StandInServer.throughAppSetting();
    private final AppDriver app = new AppDriver(standIn);

    @Test
    public void accountOverview() throws Exception {
        // Investments and trades already seeded for U1 are removed first, so the totals below come
        // only from the rows added here.
        State state = app.state();
        State.User u1 = state.userByMobile("13800000001");
        state.investments.removeIf(i -> i.userId.equals("U1"));
        state.trades.removeIf(t -> t.userId.equals("U1"));
        State.Investment inv = new State.Investment();
        inv.userId = "U1";
        // The amount still to come is 1000 × 10.8% × 3/12 = 27.00, which is what due_in_amount_tv
        // must show.
        inv.projectId = "P1002"; // 10.8% for 3 months: 27.00 still to come on 1000
        inv.amount = new BigDecimal(1000);
        inv.status = "HKZ";
        inv.time = "2017-03-01 10:00:00";
        state.investments.add(inv);
        state.addTrade(u1, "1001", new BigDecimal(10000), "充值");
        state.addTrade(u1, "2001", new BigDecimal(-2000), "提现");
        state.addTrade(u1, "5000", new BigDecimal("35.5"), "收益");
        signIn("13800000001");

        // The headline total shows 35.50, the same amount as the single income trade (type 5000)
        // added above.
        assertEquals("35.50", app.text(R.id.user_total_amount_tv));
        assertEquals("8,000.00", app.text(R.id.user_remain_amount_tv));
        assertEquals("27.00", app.text(R.id.due_in_amount_tv));
        // The total due is the principal plus the interest still to come: 1000 + 27.00 = 1,027.00.
        assertEquals("1,027.00", app.text(R.id.user_total_due_amount_tv));
        assertEquals("13800000001", app.text(R.id.phone_tv));

        // rows and pages are parallel arrays, so entry i of pages is the page or activity that
        // tapping rows[i] must open; both must keep the same length and order.
        int[] rows = {R.id.phone_tv, R.id.user_recharge_tv, R.id.user_withdraw_tv, R.id.trade_list_ll,
                R.id.my_creditor_transfer_ll, R.id.xiaobai_ll, R.id.auto_bid_ll, R.id.my_coupons_ll, R.id.more_ll,
                R.id.my_invest_ll, R.id.red_package_ll, R.id.my_bank_ll};
        Object[] pages = {SimpleBackPage.USER_INFO, SimpleBackPage.RECHARGE, SimpleBackPage.WITHDRAW,
                SimpleBackPage.TRADE_BILL, SimpleBackPage.MYCreditorTransfer, SimpleBackPage.EXP_BILLS,
                SimpleBackPage.AUTO_BID, SimpleBackPage.MY_COUPONS, SimpleBackPage.MORE,
                "MyInvestListActivity", "UserRedPackageActivity", "BankCardManagementActivity"};
        for (int i = 0; i < rows.length; i++) {
            app.tap(rows[i]);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each tap is
            // checked against the intent it started itself.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String cls = opened.getComponent().getClassName();
            // Rows that open a SimpleBackPage are told apart by the BUNDLE_KEY_PAGE int extra,
            // compared with the page's getValue(). Every other row is identified by the simple
            // class name of the activity it starts.
            Object expected = pages[i] instanceof SimpleBackPage ? ((SimpleBackPage) pages[i]).getValue() : pages[i];
            assertEquals(expected, opened.hasExtra("BUNDLE_KEY_PAGE") ? (Object) opened.getIntExtra("BUNDLE_KEY_PAGE", -1)
                    : cls.substring(cls.lastIndexOf('.') + 1));
        }

        // The balance changes only in State after the screen has loaded, so the next assertion
        // passes only if the pull-down refresh fetches the account again.
        u1.balance = new BigDecimal("8500.5");
        app.pullDown(app.view(R.id.user_main_view_ll));
        assertEquals("8,500.50", app.text(R.id.user_remain_amount_tv));

        // The calculation dialog is expected only after four long clicks on the total. Each click
        // is followed by settle so that the app's handlers run in between.
        for (int i = 0; i < 4; i++) {
            app.view(R.id.user_total_amount_tv).performLongClick();
            app.settle();
        }
        assertTrue(app.screenTexts().toString(), app.shows("参考收益计算"));
        // The total income is derived as due + remaining + withdrawn − recharged: 1,027.00 +
        // 8,500.50 + 2,000.00 − 10,000.00 = 1,527.50. This is not the 35.50 headline figure.
        assertTrue(app.shows("总充值金额：10,000.00元\n总提现金额：2,000.00元\n待收总金额：1,027.00元\n剩余总金额：8,500.50元\n总收益金额：1,527.50元"));
    }

    @Test
    public void realNameTradePasswordFirstCard() throws Exception {
        // This user starts without a real name, a trade password or a card, so tapping the card
        // row first leads through those set-up steps.
        signIn("13800000003");
        app.tap("银行卡");
        assertTrue(app.shows("您未完成实名认证，点击确认立即前往。"));
        app.tap("确定");
        app.next();
        app.type(R.id.realNameET, "王五");
        // This number differs from the accepted one only in its last digit, and the app's format
        // check refuses it with a toast.
        app.type(R.id.idNumET, "440305199205121239");
        app.tap(R.id.confirmBT);
        assertEquals("身份证号码格式不正确", app.toast());
        app.type(R.id.idNumET, "440305199205121238");
        app.tap(R.id.confirmBT);
        app.next(TradPasswordActivity.class);
        app.type(R.id.tradPwdET1, "654321");
        app.type(R.id.tradPwdET2, "654321");
        app.tap(R.id.confirmBT);
        assertEquals("交易密码设置成功", app.toast());
        app.next();
        // The card form shows the real name just entered, masked down to its last character.
        assertTrue(app.screenTexts().toString(), app.shows("*五"));
        // The bank and area fields open their pickers on a touch event rather than a click, so
        // touch is used here.
        touch(R.id.bankcard_add_et_bankname);
        app.next(SelectBankActivity.class);
        app.tapRow("中国建设银行");
        app.next();
        touch(R.id.bankcard_add_et_area);
        app.next(CitySelectActivity.class);
        // The city picker is tapped three times, one level per tap, and the second level repeats
        // the same name.
        app.tapRow("北京市");
        app.tapRow("北京市");
        app.tapRow("朝阳区");
        app.next();
        // A number this short is refused before anything is sent to the server.
        app.type(R.id.bankcard_add_et_bankcard, "62270012");
        app.tap(R.id.bankcard_add_bt_button);
        assertEquals("请输入正确的银行卡号", app.toast());
        app.type(R.id.bankcard_add_et_bankcard, "6227001234561234");
        app.tap(R.id.bankcard_add_bt_button);
        app.tap("确认绑定");
        assertEquals("操作成功", app.toast());
        app.next(MainActivity.class);
        app.tap("银行卡");
        app.next(BankCardManagementActivity.class);
        assertTrue(app.screenTexts().toString(), app.shows("6227 **** **** 1234"));
        State.Card card = app.state().cardsOf("U3").get(0);
        // The stored card carries the picked bank code, the full number, the area id of the picked
        // district and the status QY.
        assertEquals("CCB 6227001234561234 110105 QY", card.bankCode + " " + card.cardNum + " " + card.areaId + " " + card.status);
        State.User u3 = app.state().userByMobile("13800000003");
        assertEquals("王五 440305199205121238 654321", u3.realName + " " + u3.identity + " " + u3.txPassword);
    }

    @Test
    public void unbindCard() throws Exception {
        signIn("13800000001");
        app.tap("银行卡");
        app.next(BankCardManagementActivity.class);
        assertTrue(app.screenTexts().toString(), app.shows("使用中"));
        // Tapping a card that is in use asks for confirmation before the unbind screen opens.
        app.tapRow("6222 **** **** 3445");
        assertTrue(app.shows("确定要解绑尾号3445的银行卡吗？"));
        app.tap("确定");
        app.next(ModifyBindBankCardActivity.class);
        app.tap(R.id.getMsgCodeTV);
        assertEquals("获取验证码成功", app.toast());
        app.type(R.id.msgCodeET, app.state().sentCode("/user/unbindBankCard/captcha", "13800000001"));
        // Both ID photo slots are required. Each tap plus "拍照" starts a camera intent, which
        // takePicture answers.
        for (int photo : new int[]{R.id.iv1, R.id.iv2}) {
            app.tap(photo);
            app.tap("拍照");
            takePicture();
        }
        app.tap(R.id.submitBT);
        assertTrue(app.screenTexts().toString(), app.shows("解绑申请已提交"));
        assertTrue(app.shows("您尾号3445的银行卡解绑申请已提交，我们将在1-3个工作日内完成审核。"));
        app.tap("确定");
        app.next(BankCardManagementActivity.class);
        assertTrue(app.screenTexts().toString(), app.shows("解绑审核中"));
        // Once the card is under review, tapping it again only toasts and opens no new request.
        app.tapRow("6222 **** **** 3445");
        assertEquals("该银行卡正在解绑审核中", app.toast());
        State.Card card = app.state().cardsOf("U1").get(0);
        assertEquals("DSH", card.status);
        // The key set is sorted through a TreeSet so the check does not depend on map order. Both
        // photo fields must have reached the server.
        assertEquals("[backIdentityPic, identityPic]", new java.util.TreeSet<>(card.unbindPhotos.keySet()).toString());
    }

    @Test
    public void recharge() throws Exception {
        signIn("13800000001");
        app.tap("充值");
        app.next();
        // The limit text and the masked card number come from the user's seeded bound card.
        assertTrue(app.screenTexts().toString(), app.shows("该银行卡单笔限额2万，单日限额2万"));
        assertEquals("6222 **** **** 3445", app.text(R.id.card_num_TV));
        app.type(R.id.value_ET, "1000");
        app.tap("下一步");
        app.next(RechargeWebActivity.class);
        // The pay page is emulated by webLoad, and the amount must appear there formatted with two
        // decimals.
        assertTrue(webLoad().contains("充值金额：1000.00元"));
        webTap("pay");
        assertTrue(app.screenTexts().toString(), app.shows("支付成功！"));
        assertTrue(app.shows("恭喜，您已成功充值1,000.00元！"));
        app.tap("确定");
        app.next(MainActivity.class);
        // The remaining balance goes from 8,000.00 to 9,000.00 after the 1000 recharge.
        assertEquals("9,000.00", app.text(R.id.user_remain_amount_tv));
        // The newest trade is the last one in the list, and it must be a 1001 trade for the full
        // amount.
        State.Trade trade = app.state().trades.get(app.state().trades.size() - 1);
        assertEquals("U1 1001 1000", trade.userId + " " + trade.transType + " " + trade.amount);

        app.tap("充值");
        app.next();
        app.type(R.id.value_ET, "500");
        app.tap("下一步");
        app.next(RechargeWebActivity.class);
        webLoad();
        // Cancelling on the pay page must leave the balance at 9000, and the app shows the failure
        // dialog.
        webTap("cancel");
        assertTrue(app.screenTexts().toString(), app.shows("抱歉，支付失败！"));
        assertTrue(app.shows("您已取消支付，订单未付款"));
        assertEquals(new BigDecimal(9000), app.state().userByMobile("13800000001").balance);
    }

    @Test
    public void withdraw() throws Exception {
        signIn("13800000001");
        app.tap("提现");
        app.next();
        // The hint shows the whole balance as the amount available to withdraw.
        assertEquals("可提现金额: 8,000.00元", ((TextView) app.view(R.id.withdrawjeET)).getHint().toString());
        app.tap(R.id.cardLL);
        app.next(BankCardManagementActivity.class);
        app.tapRow("6222 **** **** 3445");
        // resultBack returns the picked card to the withdraw screen, which then shows that card's
        // bank name.
        app.resultBack();
        assertEquals("中国工商银行", app.text(R.id.bankTV));
        app.type(R.id.withdrawjeET, "1500");
        app.type(R.id.withdrawalPwdET, "123456");
        app.tap("确认提现");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("提现申请已提交"));
        State state = app.state();
        // The balance drops as soon as the request is made: 8000 − 1500 = 6500.
        assertEquals(new BigDecimal(6500), state.userByMobile("13800000001").balance);
        State.Withdrawal w = state.withdrawals.get(state.withdrawals.size() - 1);
        assertEquals("U1 1 1500", w.userId + " " + w.cardRid + " " + w.amount);
        // The withdrawal is also logged as a 2001 trade with a negative amount.
        assertEquals("2001 -1500", state.trades.get(state.trades.size() - 1).transType + " " + state.trades.get(state.trades.size() - 1).amount);

        app.tap("完成");
        app.next(MainActivity.class);
        app.tap("交易账单");
        app.next();
        app.tap("提现");
        // Only the fragment on the current pager page is read, so rows on the neighbouring pages,
        // which the ViewPager also keeps alive, do not count.
        ViewPager pager = (ViewPager) app.view(R.id.viewPager);
        List<String> shown = AppDriver.texts(((BasePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView());
        assertTrue(shown.toString(), shown.contains("-1500.00") && shown.contains("提现 (审核中)"));
    }

    @Test
    public void checksAndRefusals() throws Exception {
        // The number of withdrawals is taken before anything runs, so the end of the test can
        // prove that no refused action added one.
        int withdrawals = app.state().withdrawals.size();
        signIn("13800000001");
        app.tap("提现");
        app.next();
        app.type(R.id.withdrawjeET, "100");
        // This is not the seeded trade password, so the server refuses the request.
        app.type(R.id.withdrawalPwdET, "111111");
        app.tap("确认提现");
        assertEquals("交易密码错误", app.toast());
        // This is one cent over the 8,000.00 available.
        app.type(R.id.withdrawjeET, "8000.01");
        app.type(R.id.withdrawalPwdET, "123456");
        app.tap("确认提现");
        assertEquals("可提现金额不足", app.toast());
        app.back();

        app.tap("充值");
        app.next();
        // This is one yuan over the card's single-payment limit of 50000, and the app refuses it
        // before any pay page opens.
        app.type(R.id.value_ET, "50001");
        app.tap("下一步");
        assertEquals("超过该银行卡单笔限额50000元", app.toast());
        app.back();

        app.tap("银行卡");
        app.next(BankCardManagementActivity.class);
        app.tapRow("6222 **** **** 3445");
        app.tap("确定");
        app.next(ModifyBindBankCardActivity.class);
        app.tap(R.id.getMsgCodeTV);
        // Whatever code was sent, a different six-digit code is typed, so submitting must fail on
        // the code alone.
        app.type(R.id.msgCodeET, "000000".equals(app.state().sentCode("/user/unbindBankCard/captcha", "13800000001")) ? "111111" : "000000");
        app.tap(R.id.submitBT);
        // The photos are checked before the code, front first and then back, one toast per missing
        // photo.
        assertEquals("请选择身份证正面照", app.toast());
        app.tap(R.id.iv1);
        app.tap("拍照");
        takePicture();
        app.tap(R.id.submitBT);
        assertEquals("请选择身份证反面照", app.toast());
        app.tap(R.id.iv2);
        app.tap("拍照");
        takePicture();
        app.tap(R.id.submitBT);
        assertTrue(app.screenTexts().toString(), app.shows("操作失败！"));
        assertTrue(app.shows("验证码错误"));

        State state = app.state();
        assertEquals(new BigDecimal(8000), state.userByMobile("13800000001").balance);
        // No refused step may leave a trace: the balance, the withdrawal count, the deposits and
        // the card status must all be unchanged.
        assertTrue(state.withdrawals.size() == withdrawals && state.deposits.isEmpty());
        assertEquals("QY", state.cardsOf("U1").get(0).status);
    }

    /** A finger's tap on the view with the id (a field that opens its picker on touch). */
    private void touch(int id) {
        // A real down/up pair is sent because the field reacts in its touch listener. performClick
        // would not reach that listener.
        View v = app.view(id);
        long t = SystemClock.uptimeMillis();
        // Both events land at (5, 5) inside the view, with the up 50 ms after the down, as a short
        // tap would have.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        app.settle();
    }

    /** The camera, asked by the screen in front for a picture: it writes a small image where asked and reports OK. */
    private void takePicture() throws Exception {
        // The screen must have just started an image-capture intent, and it is consumed here so
        // that later checks see the intents that follow it.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(120, 160, 200));
        // The JPEG is written to the path of the EXTRA_OUTPUT Uri, because the result below
        // carries no data and the app must read the picture from that file.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(app.current()).receiveResult(camera, Activity.RESULT_OK, null);
        // idleFor lets the delayed work that the app posts after the result run before the next
        // step.
        app.idleFor(100);
    }

    // ---------- the WebView's part: Robolectric's WebView loads nothing ----------

    /** Loads the page that the app gave its WebView, as the WebView does: fetched, then the page events. */
    private String webLoad() throws Exception {
        // The URL the app gave to loadUrl is read back from the shadow, because the Robolectric
        // WebView itself fetched nothing.
        WebView web = (WebView) app.view(R.id.webView);
        return webOpen(web, shadowOf(web).getLastLoadedUrl());
    }

    /** The user taps the page's link with the id: the WebView asks the app's client, follows it, and reports the page reached. */
    private String webTap(String linkId) throws Exception {
        WebView web = (WebView) app.view(R.id.webView);
        // The link is looked up in page, the HTML of the last page fetched, so webLoad must have
        // run first. The href is resolved against the current URL, so relative links work.
        String url = shadowOf(web).getLastLoadedUrl();
        Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        return webOpen(web, new URL(new URL(url), link.group(1)).toString());
    }

    // page holds the body of the last page fetched and is shared by webOpen and webTap. While it
    // is still empty, webTap's link lookup fails its assertion.
    private String page = "";

    private String webOpen(WebView web, String url) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        while (true) {
            // Each URL, including every redirect target, is offered to the app's client first, as
            // a WebView would. If the app takes it over, the previous page is returned unchanged.
            if (client.shouldOverrideUrlLoading(web, url)) {
                return page;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are followed by hand so that each hop passes through
            // shouldOverrideUrlLoading. For example, a 302 to a relative Location is resolved
            // against the current URL, and the loop goes round again.
            c.setInstanceFollowRedirects(false);
            if (c.getResponseCode() / 100 != 3) {
                // Any non-3xx response ends the loop. HttpURLConnection throws from getInputStream
                // on 4xx and 5xx codes, so an error page fails the test.
                page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                break;
            }
            url = new URL(new URL(url), c.getHeaderField("Location")).toString();
        }
        // loadUrl records the final URL in the shadow, and the callbacks that follow let the app
        // react as if the page had loaded.
        web.loadUrl(url);
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        app.settle();
        // a script the app ran on the page: window.<bridge>.<method>('...'+document.getElementsByClassName('<c>')[0].innerHTML+'...')
        Matcher js = Pattern.compile("javascript:window\\.(\\w+)\\.(\\w+)\\('(.*)'\\+document\\.getElementsByClassName\\('(\\w+)'\\)\\[0\\]\\.innerHTML\\+'(.*)'\\);",
                Pattern.DOTALL).matcher(shadowOf(web).getLastLoadedUrl());
        // If the app's page-finished handler loaded a javascript: URL of the shape above, its
        // effect is replayed: the text of the first element with that class in the HTML is pasted
        // between the two literal parts of the call.
        if (js.matches()) {
            // The match is lazy and stops at the next closing tag, so only the element's own text
            // is captured, not nested markup.
            Matcher element = Pattern.compile("class=\"" + js.group(4) + "\">(.*?)</").matcher(page);
            assertTrue(page, element.find());
            Object bridge = shadowOf(web).getJavascriptInterface(js.group(1));
            // The method is found by name with a single String parameter. setAccessible allows a
            // bridge class that is not public.
            Method method = bridge.getClass().getMethod(js.group(2), String.class);
            method.setAccessible(true);
            method.invoke(bridge, js.group(3) + element.group(1) + js.group(5));
            app.settle();
        }
        return page;
    }

    /** From the start: 我的 → login as the seeded user → past the gesture set-up → 我的. */
    private void signIn(String phone) throws Exception {
        // The app starts signed out. The gesture set-up screen that follows login is left with
        // back, so no pattern is saved.
        app.startMain();
        app.login(phone, "Abc12345");
        app.next(PatternCreateActivity.class);
        app.back();
        app.tab("我的");
    }
}
