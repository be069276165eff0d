package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.math.BigDecimal;

import stubserver.State;

/** Issue 18: investing in scatter, HN and transfer projects with coupons; the experience bid; transfer apply; auto-bid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class InvestingTest {

    @Rule
    public final StandInServer standIn = StandInServer.throughAppSetting();
    private final AppDriver app = new AppDriver(standIn);

    /** Starts the app and signs in U1 (the gesture lock's page that the login opens is left). */
    private void signIn() throws Exception {
        app.startMain();
        app.login("13800000001", "Abc12345");
        app.back();
    }

    @Test
    public void investInAScatterProject() throws Exception {
        signIn();
        app.tab("理财");
        app.tapRow("散标-大棚扩建借款");
        app.next();
        app.tap("立即加入");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("期限6个月") && app.shows("11%")
                && app.shows("余额(8,000.00)") && app.shows("可投金额：45,000.00"));
        app.type(R.id.edit_invest_money, "2000");
        app.idleFor(500);
        // the largest coupon that 2000 meets: 30 (from 1500); 100 needs 10000
        assertEquals("确认支付  1970.00元", app.text(R.id.login__register_bt));
        app.tap(R.id.select_coupons_fl);
        app.next();
        app.tapRow("100");
        assertTrue(app.shows("该券暂不可用"));
        app.tap("知道了");
        app.tap("不使用现金券");
        app.next();
        assertEquals("确认支付 2000.00元", app.text(R.id.login__register_bt));
        app.tap(R.id.select_coupons_fl);
        app.next();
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
        assertTrue(app.screenTexts().toString(), app.shows("6,030.00"));

        State state = app.state();
        State.Investment made = state.investments.get(state.investments.size() - 1);
        assertEquals("P2002 2000 Q102", made.projectId + " " + made.amount + " " + made.couponId);
        assertEquals(1, state.coupon("Q102").status);
        assertEquals(new BigDecimal(43000), state.project("P2002").canBidAmount);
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
        app.type(R.id.invest_money_et, "1000");
        app.idleFor(500);
        assertEquals("确认支付  990.00元", app.text(R.id.footer_ensure_btn));
        app.tap(R.id.top_up_agree_cb);
        app.tap(R.id.footer_ensure_btn);
        app.tap("确定");
        assertTrue(app.screenTexts().toString(), app.shows("恭喜，您成功投资了1000元！"));
        app.tap("确定");
        app.next();
        app.back();
        app.tab("我的");
        assertTrue(app.screenTexts().toString(), app.shows("7,010.00"));

        State state = app.state();
        State.Investment made = state.investments.get(state.investments.size() - 1);
        assertEquals("P1002 1000 Q101", made.projectId + " " + made.amount + " " + made.couponId);
        assertEquals(1, state.coupon("Q101").status);
        assertEquals(new BigDecimal(119000), state.project("P1002").canBidAmount);
    }

    @Test
    public void buyATransfer() throws Exception {
        signIn();
        app.tab("理财");
        app.tap("转让项目");
        System.out.println(app.screenTexts());
        app.tapRow("散标-农机购置借款");
        app.next();
        System.out.println(app.screenTexts());
        app.tap("立即加入");
        app.next();
        System.out.println(app.screenTexts());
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
        assertTrue(app.screenTexts().toString(), app.shows("8000.00元"));
        app.tap(R.id.sc_auto);
        app.type(R.id.et_bid_amt, "9000");
        app.tap(R.id.btn_confirm);
        assertEquals("可用资金不足", app.toast());
        app.type(R.id.et_bid_amt, "1000");
        app.tap(R.id.spinner2);
        app.tapInPopup("12%");
        app.tap(R.id.spinner4);
        app.tapInPopup("12个月");
        app.tap(R.id.btn_confirm);
        assertTrue(app.shows("您确定要开启自动投标设置吗？"));
        app.tap("确定");
        assertEquals("设置成功", app.toast());
        State.AutoBid saved = app.state().autoBid("U1");
        assertEquals("QY 1000 0.06-0.12 1-12", saved.status + " " + saved.safetyAmount + " " + saved.rateFrom + "-"
                + saved.rateTo + " " + saved.timeLimitFrom + "-" + saved.timeLimitTo);

        app.next(PatternCreateActivity.class);
        app.back();
        app.tap("自动投标");
        app.next();
        assertEquals("1000", app.text(R.id.et_bid_amt));
        assertEquals("12%", app.text(R.id.spinner2));
        assertEquals("12个月", app.text(R.id.spinner4));
        app.tap(R.id.sc_auto);
        app.tap(R.id.btn_confirm);
        app.tap("确定");
        assertEquals("TY", app.state().autoBid("U1").status);
    }
}
