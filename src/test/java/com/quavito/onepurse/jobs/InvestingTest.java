package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavito.onepurse.AppDriver;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;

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
        System.out.println(app.screenTexts());
        app.tapRow("散标-大棚扩建借款");
        app.next();
        System.out.println(app.screenTexts());
        app.tap("立即加入");
        app.next();
        System.out.println(app.screenTexts());
        app.type(R.id.edit_invest_money, "2000");
        app.idleFor(500);
        app.tap(R.id.select_coupons_fl);
        app.next();
        System.out.println(app.screenTexts());
        app.tapRow("100");
        System.out.println(app.screenTexts());
        app.tap("知道了");
        app.tap("不使用现金券");
        app.next();
        System.out.println(app.screenTexts());
        app.tap(R.id.select_coupons_fl);
        app.next();
        app.tapRow("30");
        app.next();
        System.out.println(app.screenTexts());
        app.tap(R.id.agreement_cb);
        app.tap(R.id.login__register_bt);
        System.out.println(app.screenTexts());
        app.tap("确定");
        System.out.println(app.screenTexts());
    }
}
