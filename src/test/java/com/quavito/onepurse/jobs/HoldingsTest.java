package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.quavito.onepurse.AppDriver;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.activity.invest.ExperienceBidActivity;
import com.quavito.onepurse.activity.user.CreditorListActivity;
import com.quavito.onepurse.activity.user.LoanAgreementActivity;
import com.quavito.onepurse.activity.user.LoginActivity;
import com.quavito.onepurse.activity.user.MyInvestListActivity;
import com.quavito.onepurse.activity.user.ZhaiAgreementActivity;
import com.quavito.onepurse.base.BasePagerAdapter;
import com.quavito.onepurse.common.view.stickylistheaders.StickyListHeadersListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;

/** What the user holds (我的): investments, transfers, the trade bill, old plan investments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class HoldingsTest {

    @Rule
    public final StandInServer standIn = StandInServer.throughAppSetting();
    private final AppDriver app = new AppDriver(standIn);

    /** Starts the app, signs in (leaving the gesture-lock set-up) and opens 我的. */
    private void signIn(String phone) throws Exception {
        app.startMain();
        app.login(phone, "Abc12345");
        app.next();
        app.back();
        app.tab("我的");
    }

    /** The texts of the page in front of the pager with the id. */
    private List<String> page(int pagerId) {
        ViewPager pager = (ViewPager) app.view(pagerId);
        return AppDriver.texts(((BasePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView());
    }

    /** The HTML that the agreement screen in front shows. */
    private String agreement() {
        WebView web = (WebView) app.current().findViewById(R.id.agreementWV);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void myInvestments() throws Exception {
        signIn("13800000001");
        app.tap("我的投资");
        app.next(MyInvestListActivity.class);
        // 全部: the newest first
        assertEquals("散标-大棚种植借款", page(R.id.view_pager).get(0));
        app.tap("还款中");
        List<String> repaying = page(R.id.view_pager);
        assertTrue(repaying.toString(), repaying.contains("惠农通A017") && !repaying.contains("散标-大棚种植借款"));

        // an HN product: its repayment records and lenders; a lender's contract
        app.tap("惠农通A017");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("赵铁柱") && app.shows("计划还款(1/3期)-利息"));
        app.tap("查看合同");
        app.next(LoanAgreementActivity.class);
        assertTrue(agreement(), agreement().contains("借款人：赵铁柱") && agreement().contains("出借人：张三"));
        app.back();
        app.back();

        // a transfer bought: its figures, the original credit, the transfer agreement
        app.tap("散标-农机购置借款");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("1500.00") && app.shows("10000.00") && app.shows("3.00"));
        app.tap("债权转让协议");
        app.next(ZhaiAgreementActivity.class);
        assertTrue(agreement(), agreement().contains("C5001") && agreement().contains("受让本金：1500.00元"));
        app.back();
        app.tap("查看原债权");
        Activity original = app.next();
        assertEquals("P2001", original.getIntent().getStringExtra("id"));
        app.back();
        app.back();

        // a CXT plan: its gift and the borrower it helped
        app.tap("慈孝堂孝心计划");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("孝心礼盒") && app.shows("冯桂芝"));
        app.back();

        // a settled loan (YJS) opens too: its repayment plan and agreement
        app.tap("已回收");
        app.tap("散标-果园扩建借款");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("钱卫东") && app.shows("3030.00(已回款)"));
        app.tap("查看借款协议");
        app.next(LoanAgreementActivity.class);
        assertTrue(agreement(), agreement().contains("钱卫东") && agreement().contains("出借金额：3000.00元"));
        assertEquals("YJS", app.state().investment("I1903").status);
    }

    @Test
    public void myTransfers() throws Exception {
        signIn("13800000001");
        app.tap("我的转让");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("散标-农机购置借款") && app.shows("转让中") && app.shows("1000.00"));
        app.tap("散标-农机购置借款");
        app.next();
        // sold 400 of 1000 (U2 bought it), 600 left
        assertTrue(app.screenTexts().toString(), app.shows("400.00") && app.shows("600.00") && app.shows("11.50%"));
        app.tap("查看借款协议");
        app.next(LoanAgreementActivity.class);
        assertTrue(agreement(), agreement().contains("借款人：张建国") && agreement().contains("出借人：张三"));
        app.back();
        app.tap("查看债权详情");
        Activity credit = app.next();
        assertEquals("C1901", credit.getIntent().getStringExtra("creditorId"));
        assertTrue(app.screenTexts().toString(), app.shows("散标-农机购置借款") && app.shows("600.00"));
        assertEquals(new BigDecimal("400"), app.state().credit("C1901").soldAmount);
    }

    /** The texts of the trade bill's page in front, its list scrolled to the top as a user does. */
    private List<String> billPage() {
        ViewPager pager = (ViewPager) app.view(R.id.viewPager);
        View page = ((BasePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        ((StickyListHeadersListView) page.findViewById(R.id.sticky_list)).setSelection(0);
        app.settle();
        return AppDriver.texts(page);
    }

    @Test
    public void tradeBill() throws Exception {
        // the withdrawal of U1's trade record of 2017-02-25, paid out to U1's card
        State.Withdrawal paid = new State.Withdrawal();
        paid.id = "W1901";
        paid.userId = "U1";
        paid.cardRid = "1";
        paid.amount = new BigDecimal(653);
        paid.status = "已到账";
        paid.applyTime = "2017-02-25 14:00:00";
        app.state().withdrawals.add(paid);
        signIn("13800000001");
        app.tap("交易账单");
        app.next();
        // 全部: both pages of the user's records (the oldest on page 2), the newest at the top
        assertTrue(page(R.id.viewPager).toString(), page(R.id.viewPager).contains("+16,000.00"));
        assertEquals(Arrays.asList("散标-农机购置借款第1期利息", "2017-03-21 10:00:00", "+23.00"), billPage().subList(0, 3));
        // each kind from its own list
        app.tap("投资");
        assertTrue(billPage().toString(), billPage().contains("-1,000.00") && !billPage().contains("+23.00"));
        app.tap("收益");
        assertTrue(billPage().toString(), billPage().containsAll(Arrays.asList("+23.00", "+3,030.00")) && !billPage().contains("-1,000.00"));
        app.tap("充值");
        assertTrue(billPage().toString(), billPage().contains("+16,000.00") && !billPage().contains("+23.00"));
        app.tap("提现");
        assertEquals(Arrays.asList("提现 (已到账)", "6222 **** **** 3445", "2017-02-25 14:00:00", "-653.00"), billPage().subList(0, 4));
    }

    @Test
    public void oldPlanInvestments() throws Exception {
        signIn("13800024830");
        app.tap("我的投资");
        app.next(MyInvestListActivity.class);
        app.tap(R.id.titleRL);
        app.tapInPopup("智能理财(v1.0)的投资");
        assertTrue(page(R.id.viewPager).toString(), page(R.id.viewPager).contains("3,000.00元"));
        app.tap("收益中");
        assertTrue(page(R.id.viewPager).toString(), page(R.id.viewPager).contains("5,000.00元"));
        app.tap("5,000.00元");
        // 7 of its 12 terms repaid
        assertTrue(page(R.id.viewPager).toString(), page(R.id.viewPager).containsAll(Arrays.asList("7(利息)", "41.67", "8(利息)", "--")));
        app.tap("查看我的债权");
        app.next(CreditorListActivity.class);
        assertTrue(app.screenTexts().toString(), app.shows("陈志强") && app.shows("褚红梅") && app.shows("50000.00元"));
        // turned, the list and the records below it are made again with their own ids
        app.rotate();
        assertTrue(app.screenTexts().toString(), app.shows("陈志强"));
        app.back();
        app.rotate();
        assertTrue(app.screenTexts().toString(), app.shows("5,000.00元"));
        assertEquals(7, app.state().investment("I1909").repaidTerms);
    }

    @Test
    public void experienceAccount() throws Exception {
        signIn("13800000001");
        app.tap("体验金账户");
        app.next();
        assertEquals(new BigDecimal("8888"), app.state().experienceAccount("U1").balance);
        assertTrue(app.screenTexts().toString(), app.shows("8,888.00"));
        app.tap("使用体验金投资");
        app.next(ExperienceBidActivity.class);
        assertTrue(app.screenTexts().toString(), app.shows("8,888.00元") && app.shows("立即体验"));
    }

    @Test
    public void coupons() throws Exception {
        signIn("13800000001");
        app.tap("我的现金券");
        app.next();
        assertTrue(page(R.id.viewpager).toString(), page(R.id.viewpager).containsAll(
                Arrays.asList("30", "投资1500.00元可用", "有效期至：2027-03-31 23:59:59", "100")));
        app.tap("已过期");
        assertEquals(Arrays.asList("¥", "20", "投资1000.00元可用", "现金券", "有效期至：2017-01-31 23:59:59"), page(R.id.viewpager));
        // turned, each tab lists its own kind again
        app.rotate();
        assertTrue(app.screenTexts().toString(), app.shows("有效期至：2017-01-31 23:59:59"));
    }

    @Test
    public void redPackages() throws Exception {
        // the host's part: the media the sound plays from
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.quavito.onepurse/" + R.raw.red_packet_notice),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        signIn("13800000001");
        app.tap("我的红包");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("您有3个红包待领取"));
        app.tap("立即领取");
        // the dialog's player, never prepared: a call that a device refuses in its state fails the test
        players.forEach(p -> p.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        app.tap(R.id.layout_red_open_iv);
        assertTrue(app.screenTexts().toString(), app.shows("现金￥15元"));
        ShadowMediaPlayer sound = players.get(players.size() - 1);
        assertEquals(R.raw.red_packet_notice, sound.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        app.tap("查看红包记录");
        assertTrue(app.screenTexts().toString(), app.shows("您有2个红包待领取") && app.shows("红包金额15元"));
        assertEquals("Y", app.state().luckyMoney.get(1).getStatus);
        app.back();
        app.tab("我的");
        assertTrue(app.screenTexts().toString(), app.shows("8,015.00"));
    }

    @Test
    public void signInFirstAndRefusals() throws Exception {
        // signed out, 我的投资 asks for the login and then opens
        app.startMain();
        app.tab("我的");
        app.tap("我的投资");
        app.next(LoginActivity.class);
        app.loginHere("13800000001", "Abc12345");
        app.back();
        assertEquals(MyInvestListActivity.class, app.current().getClass());

        // a record that is no longer the user's: the stand-in refuses its detail
        app.tap("还款中");
        app.state().investment("I1904").userId = "U2";
        app.tap("惠农通A017");
        app.next();
        assertTrue(app.screenTexts().toString(), app.shows("加载失败，点击重试！") && !app.shows("赵铁柱"));
        app.back();
        app.back();

        // a red package received meanwhile (another device): refused, nothing credited
        app.tap("我的红包");
        app.next();
        app.state().luckyMoney.get(1).getStatus = "Y";
        app.tap("立即领取");
        app.tap(R.id.layout_red_open_iv);
        assertEquals("网络异常,请重试", app.toast());
        assertEquals(null, app.dialog());
        assertEquals(0, new BigDecimal("8000").compareTo(app.state().user("U1").balance));
    }
}
