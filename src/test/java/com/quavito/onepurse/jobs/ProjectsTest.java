package com.quavito.onepurse.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.AppDriver;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.activity.WebViewActivity;
import com.quavito.onepurse.activity.discovered.BannerDetailActivity;
import com.quavito.onepurse.activity.invest.ExperienceBidActivity;
import com.quavito.onepurse.activity.invest.HnProjectDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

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
}
