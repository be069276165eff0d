/*
 * Drives the app's invest flows end to end under Robolectric against a StandInServer, then checks
 * both the screens and the server's State afterwards. Every test signs in through the AppDriver,
 * walks pages with tap, type and next, and reads the same State object the server answers from. A
 * test can therefore preset data before a page loads and assert what a confirmed action wrote. In
 * the worked numbers U1's balance starts at 8,000.00 and falls by the amount actually paid after
 * any coupon.
 */
package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavito.onepurse.AppDriver;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.activity.user.PatternCreateActivity;
import com.quavito.onepurse.activity.user.TradPasswordActivity;
import com.quavito.onepurse.cache.UserCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import stubserver.State;

/** Investing in scatter, HN and transfer projects with coupons; the experience bid; transfer apply; auto-bid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class InvestingTest {

    // The rule starts the stub server for each test and points the app at it through the app
    // setting; it is declared before the driver because field initializers run in order and the
    // driver is built on it.
    @Rule
    public final StandInServer standIn = StandInServer.throughAppSetting();
    private final AppDriver app = new AppDriver(standIn);

    /** Starts the app and signs in U1 (the gesture lock's page that the login opens is left). */
    private void signIn() throws Exception {
        app.startMain();
        app.login("13800000001", "Abc12345");
        // Login leaves the gesture-lock page on top; back closes it so the next step starts on the
        // main screen.
        app.back();
    }

    @Test
    public void investInAScatterProject() throws Exception {
        // Set before signing in so the detail the page loads already carries this repayment way,
        // which the calculator link checked below depends on.
        app.state().detail("P2002").repaymentWay = "等本等息";
        signIn();
        app.tab("理财");
        app.tapRow("散标-大棚种植借款");
        app.next();
        app.tap("立即加入");
        app.next();
        // Term, rate, the 8,000.00 balance and the 21,000.00 still open, as served before this
        // investment.
        assertTrue(app.screenTexts().toString(), app.shows("期限3个月") && app.shows("11%")
                && app.shows("余额(8,000.00)") && app.shows("可投金额：21,000.00"));
        // the income calculator is told the project's repayment way: 等本等息 is DBDX
        app.tap("收益计算");
        app.next();
        // The calculator's URL must end with the f parameter for the repayment way.
        assertTrue(app.loadedUrl(), app.loadedUrl().endsWith("&f=DBDX"));
        app.back();
        app.type(R.id.edit_invest_money, "2000");
        // The wait lets the page react to the typed amount and pick a coupon before the button
        // text is read.
        app.idleFor(500);
        // the largest coupon that 2000 meets: 30 (from 1500); 100 needs 10000
        assertEquals("确认支付  1970.00元", app.text(R.id.login__register_bt));
        app.tap(R.id.select_coupons_fl);
        app.next();
        // The 100 coupon cannot be used on 2000, so tapping it only opens a refusal dialog and the
        // selection page stays open.
        app.tapRow("100");
        assertTrue(app.shows("该券暂不可用"));
        app.tap("知道了");
        app.tap("不使用现金券");
        app.next();
        assertEquals("确认支付 2000.00元", app.text(R.id.login__register_bt));
        app.tap(R.id.select_coupons_fl);
        app.next();
        // Picking 30 again returns to the invest page with that coupon chosen.
        app.tapRow("30");
        app.next();
        app.tap(R.id.agreement_cb);
        app.tap(R.id.login__register_bt);
        assertTrue(app.shows("请确认：您的投资金额2000.00元，优惠金额30.00元。"));
        app.tap("确定");
        assertTrue(app.screenTexts().toString(), app.shows("投资成功！") && app.shows("恭喜，您成功投资了2000元！"));
        app.tap("确定");
        app.next();
        app.back();
        app.tab("我的");
        // Balance after paying: 8,000.00 − 1,970.00 = 6,030.00.
        assertTrue(app.screenTexts().toString(), app.shows("6,030.00"));
        app.tap("我的投资");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("2000.00"));

        State state = app.state();
        // The last investment in the state is the one just made.
        State.Investment made = state.investments.get(state.investments.size() - 1);
        // The record keeps the gross 2000 and the coupon id Q102, not the 1970 paid.
        assertEquals("P2002 2000 Q102", made.projectId + " " + made.amount + " " + made.couponId);
        assertEquals(1, state.coupon("Q102").status);
        // 21,000 open before, 2,000 taken, 19,000 left.
        assertEquals(new BigDecimal(19000), state.project("P2002").canBidAmount);
        // The trade logged for the payment is the net 1970, recorded as negative.
        assertEquals("3001 -1970", state.trades.get(state.trades.size() - 1).transType + " " + state.trades.get(state.trades.size() - 1).amount);
    }

    @Test
    public void investInAnHnProject() throws Exception {
        signIn();
        app.tab("理财");
        app.tapRow("惠农通A017");
        app.next();
        app.tap("立即加入");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("期限3个月10天") && app.shows("10.8%")
                && app.shows("余额(8,000.00)") && app.shows("可投金额：120,000.00"));
        // The HN invest page has its own agreement box and field ids, distinct from the scatter
        // page.
        app.tap(R.id.top_up_agree_cb);
        // more than the balance: the stand-in refuses it
        app.type(R.id.invest_money_et, "9000");
        app.idleFor(500);
        app.tap(R.id.footer_ensure_btn);
        app.tap("确定");
        // 9000 is above the 8,000.00 balance; the refusal appears as a toast only after the
        // confirmation is accepted.
        assertEquals("账户余额不足", app.toast());
        app.type(R.id.invest_money_et, "1000");
        app.idleFor(500);
        // No coupon is picked here, yet 10 comes off 1000: the page applies Q101 by itself, as the
        // state checks below confirm.
        assertEquals("确认支付  990.00元", app.text(R.id.footer_ensure_btn));
        app.tap(R.id.footer_ensure_btn);
        app.tap("确定");
        assertTrue(app.screenTexts().toString(), app.shows("恭喜，您成功投资了1000元！"));
        app.tap("确定");
        app.next();
        app.back();
        app.tab("我的");
        // 8,000.00 − 990.00 = 7,010.00.
        assertTrue(app.screenTexts().toString(), app.shows("7,010.00"));

        State state = app.state();
        State.Investment made = state.investments.get(state.investments.size() - 1);
        assertEquals("P1002 1000 Q101", made.projectId + " " + made.amount + " " + made.couponId);
        assertEquals(1, state.coupon("Q101").status);
        // 120,000 − 1,000 = 119,000.
        assertEquals(new BigDecimal(119000), state.project("P1002").canBidAmount);
    }

    @Test
    public void buyATransfer() throws Exception {
        signIn();
        app.tab("理财");
        app.tap("转让项目");
        assertTrue(app.screenTexts().toString(), app.shows("期限 4个月"));
        // The row is found by its extra-discount text, which selects credit C5001 among the
        // transfers.
        app.tapRow("额外让利 20元");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("4个月") && app.shows("5500.00"));
        app.tap("立即加入");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("期限4个月") && app.shows("可投金额：5,500.00")
                && app.shows("余额(8,000.00)"));
        app.type(R.id.app_invest_money_editText, "1000");
        // The transfer invest page reuses login-form ids; ticking this box and tapping that button
        // submits the purchase.
        app.tap(R.id.remember_password_checkBox);
        app.tap(R.id.login_button);
        app.tap("确定");
        assertTrue(app.screenTexts().toString(), app.shows("恭喜，您成功投资了1000元！"));
        app.tap("确定");
        app.next();
        // The amount still open falls from 5500.00 to 4500.00 once 1000 is bought.
        assertTrue(app.screenTexts().toString(), app.shows("4500.00"));
        app.tap("转让记录");
        assertTrue(app.screenTexts().toString(), app.shows("1,000.00"));

        State state = app.state();
        assertEquals(new BigDecimal(5500), state.credit("C5001").soldAmount);
        // The full 1000 leaves the balance: 8,000 − 1,000 = 7,000.
        assertEquals(new BigDecimal(7000), state.user("U1").balance);
        State.Investment made = state.investments.get(state.investments.size() - 1);
        // An investment in a transfer is recorded against its creditId.
        assertEquals("C5001 1000", made.creditId + " " + made.amount);
    }

    @Test
    public void theExperienceBid() throws Exception {
        signIn();
        app.tab("我的");
        app.tap("体验金账户");
        app.next();
        app.tap(R.id.btn_join_exp);
        app.next();
        app.tap("立即体验");
        // The bid puts the whole experience balance, 8,888.00, in at once.
        assertTrue(app.shows("您将投入8,888.00元小白理财金。"));
        app.tap("确定");
        assertTrue(app.screenTexts().toString(), app.shows("恭喜，您已成功投入8,888.00元小白理财金。"));
        app.tap("返回首页");
        assertTrue(app.next() instanceof MainActivity);

        app.tap("体验金账户");
        app.next();
        // After joining, the balance is 0.00 and the 8,888.00 sits in the pending amount;
        // comparing the whole text list also pins the page's order of labels.
        assertEquals("[体验金账户, 体验金余额(元), 0.00, 待收金额, 8,888.00, 累计收益, 0.00, 使用体验金投资]",
                app.screenTexts().toString());
        app.tap(R.id.btn_join_exp);
        app.next();
        app.tap(R.id.ll_exp_bid_record);
        app.next();
        // The fifth text on the records page is the joiner's masked phone, showing the new join is
        // listed.
        assertEquals("138****0001", app.screenTexts().get(4));
        State.ExperienceJoin join = app.state().experienceJoins.get(app.state().experienceJoins.size() - 1);
        // The amount is recorded with two decimals.
        assertEquals("U1 8888.00", join.userId + " " + join.amount);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void transferApply() throws Exception {
        signIn();
        app.tab("我的");
        app.tap("我的投资");
        app.next();
        app.tap("还款中");
        // Opens the repaying investment of 2000.00, which the state holds as I801.
        app.tap("2000.00");
        app.next();
        app.tap("申请转让");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("2000.00") && app.shows("11.5%"));
        app.tap(R.id.bt_transfer_apply);
        assertEquals("请输入让利金额", app.toast());
        // A profit equal to the 2000 pending principal is refused; it must be strictly smaller.
        app.type(R.id.et_transfer_profit_amount, "2000");
        app.tap(R.id.bt_transfer_apply);
        assertEquals("让利金额须小于待收本金", app.toast());
        app.type(R.id.et_transfer_profit_amount, "20");
        app.tap(R.id.bt_transfer_apply);
        assertTrue(app.shows("请确认：申请转让该笔投资，让利金额20.00元。"));
        app.tap("确定");
        assertTrue(app.shows("申请成功！"));
        app.tap("确定");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("转让中"));
        State.Credit applied = app.state().credits.get(app.state().credits.size() - 1);
        // The new credit carries the whole 2000 as its transfer amount and 20 as profit.
        assertEquals("U1 I801 2000 20", applied.userId + " " + applied.investmentId + " " + applied.transferAmount
                + " " + applied.profitAmount);
        app.back();
        app.back();
        app.tap("我的转让");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("2000.00"));
        app.back();

        // a record settled after its page was opened: the stand-in's reason
        app.tap("我的投资");
        app.next();
        app.tap("还款中");
        app.tap("1200.00");
        app.next();
        // Settled in the state after the detail page loaded but before the apply request, so the
        // refusal can only come from the server's check.
        app.state().investment("I803").status = "YJS";
        app.tap("申请转让");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("只有回款中的投资可以申请转让"));
    }

    /** 理财 → the newest scatter row → 立即加入: the invest page. */
    private void openScatterInvestPage() throws Exception {
        app.tab("理财");
        app.tapRow("散标-大棚种植借款");
        app.next();
        app.tap("立即加入");
        app.next();
    }

    /** 确认支付 on the invest page with the amount, and 确定 on the confirmation that follows. */
    private void pay(String amount) throws Exception {
        app.type(R.id.edit_invest_money, amount);
        app.tap(R.id.login__register_bt);
        // The confirmation shows only when the page's own checks pass; otherwise the caller reads
        // the toast instead.
        if (app.shows("请确认")) {
            app.tap("确定");
        }
    }

    @Test
    public void checksBeforeInvesting() throws Exception {
        app.startMain();
        app.login("13800000003", "Abc12345");
        app.back();
        openScatterInvestPage();
        // The agreement is checked first: 100 is a valid amount, yet the toast asks for the
        // contract.
        pay("100");
        assertEquals("请同意《借款合同》", app.toast());
        app.tap(R.id.agreement_cb);
        pay("50");
        assertEquals("起投金额不能低于100元", app.toast());
        // 50 fails the 100 minimum; 250 passes it but is not a whole multiple of 100.
        pay("250");
        assertEquals("投资金额必须是100元整数倍", app.toast());

        // not real-named: the dialog leads to the real-name step, which goes on to the trade password
        pay("100");
        assertTrue(app.shows("您未完成实名认证，点击确认立即前往。"));
        app.tap("确定");
        app.next();
        app.type(R.id.realNameET, "王五");
        app.type(R.id.idNumET, "110105198805122312");
        app.tap(R.id.confirmBT);
        // The real name is saved in the state before the page moves on.
        assertEquals("U3 王五", "U3 " + app.state().user("U3").realName);
        // Real-name completion opens the trade password page directly; back returns to the invest
        // page for the next check.
        assertEquals(TradPasswordActivity.class, app.next().getClass());
        app.back();
        // no trade password: the dialog leads to setting one, which goes on to the bank card
        pay("100");
        assertTrue(app.shows("您未设置交易密码，点击确认立即前往。"));
        app.tap("确定");
        app.next();
        app.type(R.id.tradPwdET1, "654321");
        app.type(R.id.tradPwdET2, "654321");
        app.tap(R.id.confirmBT);
        // The trade password is written to the state as typed.
        assertEquals("654321", app.state().user("U3").txPassword);
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("添加银行卡"));
        app.back();
        // no bank card: the dialog leads to adding one
        pay("100");
        assertTrue(app.shows("您未绑定银行卡，点击确认立即前往。"));
        app.tap("确定");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("添加银行卡"));
        app.back();
        // the account not cached and the platform not reachable: the loading box goes
        UserCache.saveAccountEntity(null);
        app.standIn.server().stop();
        pay("100");
        assertNull(app.dialog());
    }

    @Test
    public void autoBid() throws Exception {
        app.startMain();
        app.tab("我的");
        app.tap("自动投标");
        app.next();
        // the login's jump opens the page, with the balance of the account
        app.loginHere("13800000001", "Abc12345");
        app.back();
        // The page shows U1's 8000.00 balance.
        assertTrue(app.screenTexts().toString(), app.shows("8000.00元"));
        app.tap(R.id.sc_auto);
        app.type(R.id.et_bid_amt, "9000");
        app.tap(R.id.btn_confirm);
        // 9000 exceeds the 8000 available.
        assertEquals("可用资金不足", app.toast());
        app.type(R.id.et_bid_amt, "1000");
        app.tap(R.id.spinner2);
        // The rate range is saved as 0.06 to 0.1, with the chosen 10% as its upper end.
        app.tapInPopup("10%");
        app.tap(R.id.spinner4);
        app.tapInPopup("6个月");
        app.tap(R.id.btn_confirm);
        assertTrue(app.shows("您确定要开启自动投标设置吗？"));
        app.tap("确定");
        assertEquals("设置成功", app.toast());
        State.AutoBid saved = app.state().autoBid("U1");
        // Switching on and confirming saves QY; switching off below saves TY.
        assertEquals("QY 1000 0.06-0.1 1-6", saved.status + " " + saved.safetyAmount + " " + saved.rateFrom + "-"
                + saved.rateTo + " " + saved.timeLimitFrom + "-" + saved.timeLimitTo);

        app.next();
        app.tap("自动投标");
        app.next();
        // Reopened, the page shows the saved amount and choices, read back from the server.
        assertEquals("1000", app.text(R.id.et_bid_amt));
        assertEquals("10%", app.text(R.id.spinner2));
        assertEquals("6个月", app.text(R.id.spinner4));
        app.tap(R.id.sc_auto);
        app.tap(R.id.btn_confirm);
        app.tap("确定");
        assertEquals("TY", app.state().autoBid("U1").status);
    }
}
