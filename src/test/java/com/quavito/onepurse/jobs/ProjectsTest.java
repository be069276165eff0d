package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.AppDriver;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.activity.WebViewActivity;
import com.quavito.onepurse.activity.discovered.BannerDetailActivity;
import com.quavito.onepurse.activity.invest.ExperienceBidActivity;
import com.quavito.onepurse.activity.invest.HnProjectDetailActivity;
import com.quavito.onepurse.activity.invest.ScatterInvestDetailActivity;
import com.quavito.onepurse.activity.main.MainActivity;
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
 * Issue 17: the home page and its dialogs, the project lists, the project details. Pictures are
 * decoded and drawn only in Robolectric's native graphics mode, which the tests that look at them
 * ask for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ProjectsTest {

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
        assertTrue("the banner's picture loaded", banner.getHierarchy().hasImage());

        app.tap(R.id.main_banner_SDV);
        app.next(BannerDetailActivity.class);
        assertEquals("http://www.wallet-site.example/h5/h/novice.html", app.loadedUrl());
        app.back();
        String[][] pages = {{"理财介绍", "qbaboutIndex"}, {"安全保障", "qbsafeIndex"}, {"帮助中心", "qbhelpIndex"}, {"活动", "actAll"}};
        for (String[] page : pages) {
            app.tap(page[0]);
            Activity web = app.next();
            assertTrue(web instanceof WebViewActivity);
            assertEquals("http://www.wallet-site.example/h5/" + (page[1].equals("actAll") ? "h/" : "a/") + page[1] + ".html",
                    app.loadedUrl());
            app.back();
        }

        app.tap("惠农通新手标001");
        app.next(HnProjectDetailActivity.class);
        assertEquals("惠农通新手标001", app.text(R.id.tv_title));
        app.back();
        app.tap("新手预约 · 体验标");
        app.next(ExperienceBidActivity.class);
        app.back();

        app.state().project("P1001").canBidAmount = new BigDecimal(20000);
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

        app.startMain();
        assertNull("no activity dialog on the next start", app.dialog());
    }

    @Test
    public void redPackageReminder() throws Exception {
        startSignedIn("13800000001");
        assertEquals("还有3个红包未领取", app.text(R.id.dialog_red_package_random_hint_msg));
        app.tap("立即领取");
        app.next(UserRedPackageActivity.class);
        assertTrue(app.shows("您有3个红包待领取"));
        assertTrue(app.screenTexts().toString(), app.shows("好友 139****1701"));
        assertEquals(3, ((android.widget.ListView) app.view(R.id.red_package_lv)).getAdapter().getCount());
    }

    @Test
    public void projectLists() throws Exception {
        int listed = 0;
        for (State.Project p : app.state().projects) {
            listed += p.type.equals("hnt") || p.type.equals("scatter") ? 1 : 0;
        }
        app.startMain();
        app.tab("理财");
        BaseListAdapter rows = rows(R.id.lv_list);
        assertEquals(6, rows.getDataSize());
        app.scrollToEnd(R.id.lv_list);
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
        assertEquals(6, rows.getDataSize());
        assertTrue(app.shows("惠农通A017（二期）"));

        app.tap("转让项目");
        BaseListAdapter credits = rows(R.id.lv_fragment_invest_list);
        assertEquals(6, credits.getDataSize());
        app.scrollToEnd(R.id.lv_fragment_invest_list);
        assertEquals(app.state().credits.size(), credits.getDataSize());
        tapRow(R.id.lv_fragment_invest_list, "散标-养殖场饲料借款");
        app.next(CreditorDetailActivity.class);
        assertTrue(app.shows("散标-养殖场饲料借款"));
    }

    /** Scrolls the list until a row shows the text, and taps that row. */
    private void tapRow(int listId, String text) {
        ListView list = (ListView) app.view(listId);
        for (int first = 0; first < list.getCount(); first++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (AppDriver.texts(row).contains(text)) {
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
        return (BaseListAdapter) (a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** Logs in as the user (password Abc12345) with a gesture pattern, opens 我的, and starts the app again as that user. */
    private void startSignedIn(String phone) throws Exception {
        app.startMain();
        app.login(phone, "Abc12345");
        app.draw(0, 1, 2, 5, 8);
        app.draw(0, 1, 2, 5, 8);
        app.next(MainActivity.class);
        app.tab("我的");
        app.restart();
        app.next(PatternLoginActivity.class);
        app.draw(0, 1, 2, 5, 8);
        app.next(MainActivity.class);
    }
}
