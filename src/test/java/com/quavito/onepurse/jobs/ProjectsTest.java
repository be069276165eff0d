/*
 * Checks what the app shows around investing: the home page and its start dialogs, the paged
 * project and transfer lists, the detail pages, and red packages. Tests start the app through
 * AppDriver against a StandInServer, read or change its State directly, and compare screen texts,
 * view texts and adapter sizes with counts taken from that same State, so they follow its data.
 * Shared helpers find and tap list rows by scrolling, unwrap list adapters, count investments per
 * project or transfer, and start the app already signed in with a gesture pattern.
 */
package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.AppDriver;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.activity.PictureVewerActivity;
import com.quavito.onepurse.activity.SimpleBackActivity;
import com.quavito.onepurse.activity.WebViewActivity;
import com.quavito.onepurse.activity.discovered.BannerDetailActivity;
import com.quavito.onepurse.activity.invest.ExperienceBidActivity;
import com.quavito.onepurse.activity.invest.HnProjectDetailActivity;
import com.quavito.onepurse.activity.invest.ProjectImgsActivity;
import com.quavito.onepurse.activity.invest.ScatterFromHntDetailActivity;
import com.quavito.onepurse.activity.invest.ScatterInvestDetailActivity;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.activity.user.LoginActivity;
import com.quavito.onepurse.activity.user.PatternLoginActivity;
import com.quavito.onepurse.activity.user.UserRedPackageActivity;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.v2.module.invest.ui.CreditorDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

import stubserver.State;

/**
 * The home page and its dialogs, the project lists, the project details. Pictures are
 * decoded and drawn only in Robolectric's native graphics mode, which the tests that look at them
 * ask for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ProjectsTest {

    // Declared before the driver because field initializers run in order and the driver is built
    // on the rule.
    @Rule
    public final StandInServer standIn = StandInServer.throughAppSetting();
    private final AppDriver app = new AppDriver(standIn);

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homePage() throws Exception {
        app.startMain();
        app.tap("×"); // the activity dialog of the start (activityDialog)
        assertTrue(app.screenTexts().toString(), app.shows("惠农通新手标001"));
        assertTrue(app.shows("期限 1个月10天 | 剩余35000元"));
        SimpleDraweeView banner = (SimpleDraweeView) app.view(R.id.main_banner_SDV);
        // hasImage is true only once the picture was fetched and decoded, which this test's native
        // graphics mode allows.
        assertTrue("the banner's picture loaded", banner.getHierarchy().hasImage());

        app.tap(R.id.main_banner_SDV);
        app.next(BannerDetailActivity.class);
        assertEquals("http://www.wallet-site.example/h5/h/novice.html", app.loadedUrl());
        app.back();
        // Each pair is an entry's label and the page path expected in the web view's URL.
        String[][] pages = {{"理财介绍", "a/qbaboutIndex"}, {"安全保障", "a/qbsafeIndex"}, {"帮助中心", "a/qbhelpIndex"},
                {"活动", "h/actAll"}};
        for (String[] page : pages) {
            app.tap(page[0]);
            assertTrue(app.next() instanceof WebViewActivity);
            assertEquals("http://www.wallet-site.example/h5/" + page[1] + ".html", app.loadedUrl());
            app.back();
        }

        app.tap("惠农通新手标001");
        app.next(HnProjectDetailActivity.class);
        assertEquals("惠农通新手标001", app.text(R.id.tv_title));
        app.back();
        app.tap("新手预约 · 体验标");
        app.next(ExperienceBidActivity.class);
        app.back();

        // Changed after the home page loaded, so only a reload can show it.
        app.state().project("P1001").canBidAmount = new BigDecimal(20000);
        // Pulling down reloads the home page, and the remaining amount shown goes from 35000 to
        // 20000.
        app.pullDown(app.view(R.id.viewflow));
        assertTrue(app.screenTexts().toString(), app.shows("剩余20000元"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void activityDialog() throws Exception {
        app.startMain();
        assertNotNull("the activity dialog shows", app.dialog());
        SimpleDraweeView picture = (SimpleDraweeView) app.view(R.id.active_dialog_img);
        assertTrue("its picture loaded", picture.getHierarchy().hasImage());
        app.tap(R.id.active_dialog_img);
        app.next(BannerDetailActivity.class);
        assertEquals("http://www.wallet-site.example/h5/h/invite.html", app.loadedUrl());
        app.back();

        // A second start in the same test must not show the dialog again.
        app.startMain();
        assertNull("no activity dialog on the next start", app.dialog());
    }

    @Test
    public void redPackageReminder() throws Exception {
        startSignedIn("13800000001");
        // U1 has three unclaimed packages; the reminder opens on the restart that startSignedIn
        // performs.
        assertEquals("还有3个红包未领取", app.text(R.id.dialog_red_package_random_hint_msg));
        app.tap("立即领取");
        app.next(UserRedPackageActivity.class);
        assertTrue(app.shows("您有3个红包待领取"));
        assertTrue(app.screenTexts().toString(), app.shows("好友 139****1701"));
        assertEquals(3, ((ListView) app.view(R.id.red_package_lv)).getAdapter().getCount());
    }

    @Test
    public void projectLists() throws Exception {
        // Counts the HN and scatter projects in the state, the two types this list shows.
        int listed = 0;
        for (State.Project p : app.state().projects) {
            listed += p.type.equals("hnt") || p.type.equals("scatter") ? 1 : 0;
        }
        app.startMain();
        app.tab("理财");
        BaseListAdapter rows = rows(R.id.lv_list);
        // The first page holds 6 rows.
        assertEquals(6, rows.getDataSize());
        app.scrollToEnd(R.id.lv_list);
        // Scrolling to the end loads pages until every counted project is in the adapter, and the
        // footer then says there are no more.
        assertEquals(listed, rows.getDataSize());
        assertTrue(app.shows("没有更多了"));
        tapRow(R.id.lv_list, "惠农通A016");
        app.next(HnProjectDetailActivity.class);
        assertEquals("惠农通A016", app.text(R.id.tv_title));
        app.back();
        tapRow(R.id.lv_list, "散标-农机购置借款");
        app.next(ScatterInvestDetailActivity.class);
        assertTrue(app.screenTexts().toString(), app.shows("散标-农机购置借款"));
        app.back();

        app.state().project("P1002").name = "惠农通A017（二期）";
        ((ListView) app.view(R.id.lv_list)).setSelection(0);
        app.pullDown(app.view(R.id.lv_list));
        // The reload starts again from the first page: 6 rows, now with the new name.
        assertEquals(6, rows.getDataSize());
        assertTrue(app.shows("惠农通A017（二期）"));

        app.tap("转让项目");
        BaseListAdapter credits = rows(R.id.lv_fragment_invest_list);
        assertEquals(6, credits.getDataSize());
        app.scrollToEnd(R.id.lv_fragment_invest_list);
        // After scrolling, every credit in the state is listed.
        assertEquals(app.state().credits.size(), credits.getDataSize());
        tapRow(R.id.lv_fragment_invest_list, "散标-养殖场饲料借款");
        app.next(CreditorDetailActivity.class);
        assertTrue(app.shows("散标-养殖场饲料借款"));
    }

    @Test
    public void hnDetail() throws Exception {
        app.startMain();
        app.tab("理财");
        tapRow(R.id.lv_list, "惠农通A017");
        app.next(HnProjectDetailActivity.class);
        assertEquals("10.8%", app.text(R.id.tv_yearRate));
        assertEquals("加息至11.8%", app.text(R.id.tv_giveRate));
        assertEquals("3个月10天", app.text(R.id.tv_projectDeadLine));
        assertEquals("120,000.00", app.text(R.id.tv_enableAmount));
        assertEquals("立即加入", app.text(R.id.join_pkg_now_bt));
        assertTrue(app.shows("发布时间\n2017.03.02"));
        assertTrue(app.shows("首投的5000元"));
        app.tap("投资记录");
        // Records come 10 per page; after scrolling, all direct investments in P1002 are listed.
        assertEquals(10, rows(R.id.lv_data).getDataSize());
        app.scrollToEnd(R.id.lv_data);
        assertEquals(investors("P1002", null), rows(R.id.lv_data).getDataSize());

        // This HN product has one borrower avatar.
        assertEquals("the borrowers' avatars", 1, ((android.view.ViewGroup) app.view(R.id.mAvatar)).getChildCount());
        app.tap(R.id.mAvatar);
        app.next();
        assertTrue(app.shows("待助农户"));
        tapRow(R.id.lv_data, "赵铁柱");
        app.next(ScatterFromHntDetailActivity.class);
        assertTrue(app.shows("赵铁柱 农机借款"));
        app.tap("项目文件");
        assertTrue(app.shows("借款合同"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scatterDetail() throws Exception {
        app.startMain();
        // Closes the start dialog, which would otherwise cover the tabs.
        app.tap("×");
        app.tab("理财");
        tapRow(R.id.lv_list, "散标-农机购置借款");
        app.next(ScatterInvestDetailActivity.class);
        assertEquals("11.5%", app.text(R.id.invest_rate));
        assertEquals("8万元", app.text(R.id.invest_amount));
        // The project is full, so the join button reads 已投满.
        assertEquals("已投满", app.text(R.id.join_now));
        assertTrue(app.shows("张建国"));
        assertTrue(app.shows("购置联合收割机一台，用于本村及周边小麦收割。"));

        app.tap("项目文件");
        SimpleDraweeView picture = (SimpleDraweeView) app.view(R.id.scale_iv);
        assertTrue("the file's picture loaded", picture.getHierarchy().hasImage());
        app.tap(R.id.scale_iv);
        app.next(PictureVewerActivity.class);
        // The viewer opens on the first of the 3 file pictures.
        assertEquals("1/3", app.text(R.id.numTV));
        app.back();
        app.tap("查看更多");
        app.next(ProjectImgsActivity.class);
        assertTrue(app.shows("实地考察"));
        // The pictures page holds 12 pictures.
        assertEquals(12, ((android.widget.GridView) app.view(R.id.invest_file_gridView)).getAdapter().getCount());
        app.back();

        app.tap("投资记录");
        // turned, the detail and the records load for the same project again
        app.rotate();
        assertTrue(app.screenTexts().toString(), app.shows("张建国"));
        // Every direct investment in P2001 must appear after rotation, formatted with grouping and
        // two decimals: 2000 becomes 2,000.00.
        for (State.Investment i : app.state().investments) {
            if (i.projectId.equals("P2001") && i.creditId == null) {
                assertTrue(app.shows(String.format("%,.2f", i.amount)));
            }
        }
    }

    @Test
    public void creditDetail() throws Exception {
        app.startMain();
        app.tab("理财");
        app.tap("转让项目");
        tapRow(R.id.lv_fragment_invest_list, "额外让利 20元");
        app.next(CreditorDetailActivity.class);
        assertTrue(app.shows("散标-农机购置借款"));
        // The transfer shows rate 11.5, 45% taken and 5500.00 still to buy.
        assertEquals("11.5", app.text(R.id.yearprofit_txt));
        assertEquals("45%", app.text(R.id.tv_percent));
        assertEquals("5500.00", app.text(R.id.tv_use_amount));
        assertEquals("立即加入", app.text(R.id.join_btn));
        app.tap("转让记录");
        // Its records are the investments made through C5001 in P2001.
        assertEquals(investors("P2001", "C5001"), rows(R.id.listview).getDataSize());
        assertTrue(app.shows("139****1701"));

        app.tap("项目详情");
        app.tap("查看原项目");
        app.next(ScatterInvestDetailActivity.class);
        assertTrue(app.shows("散标-农机购置借款"));
        assertEquals("8万元", app.text(R.id.invest_amount));
    }

    @Test
    public void experienceBid() throws Exception {
        app.startMain();
        app.tap("新手预约 · 体验标");
        app.next(ExperienceBidActivity.class);
        assertEquals("15%", app.text(R.id.tv_exp_bid_rate));
        assertEquals("1天", app.text(R.id.tv_exp_bid_deadline));
        // The join count equals the number of joins in the state.
        assertEquals(app.state().experienceJoins.size() + "人", app.text(R.id.tv_experience_join_count));
        app.tap(R.id.ll_exp_bid_record);
        app.next();
        // 15 per page, then every join once scrolled to the end.
        assertEquals(15, rows(R.id.lv_data).getDataSize());
        app.scrollToEnd(R.id.lv_data);
        assertEquals(app.state().experienceJoins.size(), rows(R.id.lv_data).getDataSize());
        app.back();

        // Signed out, the page asks for a login; after logging in as U2 and reopening, it shows
        // U2's own account.
        assertTrue(app.shows("请先登录！"));
        app.tap("立即登录");
        app.next(LoginActivity.class);
        app.loginHere("13800000002", "Abc12345");
        app.back();
        app.back();
        app.tap("新手预约 · 体验标");
        app.next(ExperienceBidActivity.class);
        assertEquals("0.00元", app.text(R.id.tv_experience_balance));
        // U2's experience balance is 0, so the join button is disabled.
        assertFalse(app.view(R.id.bt_experience_join).isEnabled());
        assertEquals(BigDecimal.ZERO, app.state().experienceAccount("U2").balance);
    }

    @Test
    public void investSignedOut() throws Exception {
        // Each row: the tab to open, the row text to tap, and the project name the invest page
        // must show after login.
        String[][] projects = {{"助农理财", "惠农通A017", "惠农通A017"}, {"助农理财", "散标-大棚蔬菜种植借款", "散标-大棚蔬菜种植借款"},
                {"转让项目", "额外让利 12元", "散标-养殖场饲料借款"}};
        app.startMain();
        for (String[] project : projects) {
            app.tab("理财");
            app.tap(project[0]);
            tapRow(project[0].equals("转让项目") ? R.id.lv_fragment_invest_list : R.id.lv_list, project[1]);
            app.next();
            app.tap("立即加入");
            // Signed out, 立即加入 shows a toast and opens the login page; after logging in there,
            // back lands on the invest page, not the detail.
            assertEquals("请先登录", app.toast());
            app.next(LoginActivity.class);
            app.loginHere("13800000001", "Abc12345");
            app.back();
            assertTrue(app.current() instanceof SimpleBackActivity);
            assertTrue(app.screenTexts().toString(), app.shows("投资") && app.shows(project[2]));
            app.restart(); // with no gesture pattern set, a new start is signed out
        }
    }

    /** A full HN product, a full scatter bid and a sold-out transfer show 已投满 with the button off. */
    @Test
    public void fullProjectsCannotBeJoined() throws Exception {
        app.startMain();
        app.tab("理财");
        tapRow(R.id.lv_list, "惠农通A016");
        app.next(HnProjectDetailActivity.class);
        assertEquals("已投满", app.text(R.id.join_pkg_now_bt));
        assertFalse(app.view(R.id.join_pkg_now_bt).isEnabled());
        app.back();
        tapRow(R.id.lv_list, "散标-农机购置借款");
        app.next(ScatterInvestDetailActivity.class);
        assertEquals("已投满", app.text(R.id.join_now));
        assertFalse(app.view(R.id.join_now).isEnabled());
        app.back();
        app.tap("转让项目");
        tapRow(R.id.lv_fragment_invest_list, "额外让利 8.5元");
        app.next(CreditorDetailActivity.class);
        // The sold-out transfer shows 100% taken.
        assertEquals("100%", app.text(R.id.tv_percent));
        assertEquals("已投满", app.text(R.id.join_btn));
        assertFalse(app.view(R.id.join_btn).isEnabled());
    }

    /**
     * No reminder for a user without red packages; a package received elsewhere after the list
     * loaded is refused by the stand-in, and the balance stays.
     */
    @Test
    public void redPackageRules() throws Exception {
        startSignedIn("13800000002");
        // U2 starts with no packages, so no reminder appears.
        assertFalse(app.shows("红包未领取"));

        State.LuckyMoney m = new State.LuckyMoney(); // a friend's investment brings U2 a package
        m.luckyMoneyId = "L9";
        m.inviterId = "U2";
        m.investUserId = "U1703";
        m.investId = "I1703";
        m.investAmt = new BigDecimal(7000);
        m.investDt = "2017-03-02 09:10:00";
        m.luckyAmt = new BigDecimal(35);
        // N counts as unclaimed, so the list offers one package.
        m.getStatus = "N";
        app.state().luckyMoney.add(m);
        app.tab("我的");
        app.tap("我的红包");
        app.next(UserRedPackageActivity.class);
        assertTrue(app.shows("您有1个红包待领取"));
        m.getStatus = "Y"; // received on another device meanwhile
        app.tap("立即领取");
        app.tap(R.id.layout_red_open_iv);
        // The server refuses the already claimed package and the app shows its network error
        // toast.
        assertEquals("网络异常,请重试", app.toast());
        // compareTo ignores scale, so 500 and 500.00 match; U2's balance stays at 500.
        assertEquals(0, new BigDecimal(500).compareTo(app.state().user("U2").balance));
    }

    /** The number of investments in the project, or in its credit transfer. */
    private int investors(String projectId, String creditId) {
        int n = 0;
        for (State.Investment i : app.state().investments) {
            // Objects.equals lets a null creditId match only investments with none, so
            // investors(p, null) counts direct investments and investors(p, c) those made through
            // transfer c.
            n += i.projectId.equals(projectId) && java.util.Objects.equals(i.creditId, creditId) ? 1 : 0;
        }
        return n;
    }

    /** Scrolls the list until a row shows the text, and taps that row. */
    private void tapRow(int listId, String text) {
        ListView list = (ListView) app.view(listId);
        // Each pass checks only the rows on screen; if none match, the list moves down one
        // position and is laid out again. Passes are bounded by the item count, so a missing row
        // ends in the AssertionError.
        for (int first = 0; first < list.getCount(); first++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (AppDriver.texts(row).contains(text)) {
                    // The click takes the adapter position, not the child index, because the
                    // visible rows are offset by the scroll.
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    app.settle();
                    return;
                }
            }
            list.setSelection(first + 1);
            app.settle();
        }
        throw new AssertionError("no row shows " + text);
    }

    private BaseListAdapter rows(int listId) {
        ListView list = (ListView) app.view(listId);
        assertNotNull("no list " + listId + " shows: " + app.screenTexts(), list);
        android.widget.ListAdapter a = list.getAdapter();
        // A list with headers or footers wraps its adapter; unwrapping gives the data adapter,
        // whose getDataSize leaves those rows out.
        return (BaseListAdapter) (a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** Logs in as the user (password Abc12345) with a gesture pattern, opens 我的, and starts the app again as that user. */
    private void startSignedIn(String phone) throws Exception {
        app.startMain();
        app.login(phone, "Abc12345");
        // Drawn twice, once to set the pattern and once to confirm it.
        app.draw(0, 1, 2, 5, 8);
        app.draw(0, 1, 2, 5, 8);
        app.next(MainActivity.class);
        app.tab("我的");
        // With a pattern set, the restart opens the pattern login, and drawing the same pattern
        // signs in.
        app.restart();
        app.next(PatternLoginActivity.class);
        app.draw(0, 1, 2, 5, 8);
        app.next(MainActivity.class);
    }
}
