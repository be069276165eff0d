package com.quavito.onepurse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.RealTabHost;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.activity.discovered.GuideActivity;
import com.quavito.onepurse.activity.discovered.WelcomeActivity;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.activity.main.MainTab;
import com.quavito.onepurse.cache.AppPreferences;
import com.quavito.onepurse.common.utils.DeviceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.State;

/**
 * The start: the launcher activity against the stand-in server, which the app reaches
 * through its own saved server setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class StartTest {

    @Rule
    public final StandInServer standIn = StandInServer.throughAppSetting();

    @Test
    public void firstRunGoesThroughTheGuideThenLaterStartsGoStraightToMain() throws Exception {
        Intent next = startFromLauncher();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guideVP);
        // The pager starts on page 0, so stepping from 1 to count-1 ends on the last page; idling
        // after each move runs the pager's posted page-change work.
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The search starts at the pager, since each page's views hang below it, and the button
        // must be shown, not just present.
        View enter = shownView(pages, R.id.enterV);
        assertNotNull("no enter button on the guide's last page", enter);
        enter.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        assertEquals(MainActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void homeTabShowsTheIndexAndEachTabOpensItsFragment() throws Exception {
        MainActivity main = startMainAsReturningUser();
        // the newest novice project still open to bids heads the home page
        State.Project novice = null;
        // Picks the newest publishTime among novice projects with a positive canBidAmount; the
        // strict comparison keeps the first of equal times.
        for (State.Project p : standIn.server().state().projects) {
            if (p.novice && p.canBidAmount.signum() > 0
                    && (novice == null || p.publishTime.compareTo(novice.publishTime) > 0)) {
                novice = p;
            }
        }
        assertNotNull("no novice project open to bids on the stand-in", novice);
        String noviceName = novice.name;
        StandInServer.waitFor(() -> {
            TextView name = (TextView) main.findViewById(R.id.hntNameTV);
            return name != null && noviceName.contentEquals(name.getText());
        });
        TextView userCount = (TextView) main.findViewById(R.id.userCountTV);
        assertEquals("理财用户:" + standIn.server().state().users.size() + "位", userCount.getText().toString());

        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        MainTab[] all = MainTab.values();
        assertEquals(all.length, tabs.getTabCount());
        // Clicks run from the last tab down. After each click, the chosen tab's fragment, looked
        // up by the tab's string as its tag, must be of its class and shown, and every other tab's
        // fragment must be absent or hidden.
        for (int i = all.length - 1; i >= 0; i--) {
            tabs.getChildTabViewAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (MainTab tab : all) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(main.getString(tab.getResName()));
                boolean chosen = tab == all[i];
                if (chosen) {
                    assertTrue(tab + " opens " + fragment, tab.getClz().isInstance(fragment));
                }
                assertEquals(tab + " shown", chosen, fragment != null && fragment.isVisible()
                        && fragment.getView().isShown());
            }
        }
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        // Appends one more version part, e.g. 1.0 becomes 1.0.1, so the server's version differs
        // from the installed one.
        String offered = DeviceUtils.getVersionName(AppContext.getContext()) + ".1";
        standIn.server().state().version.version = offered;

        startMainAsReturningUser();
        // The dialog opens only once the version answer arrives, so the latest dialog is polled
        // until it shows.
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_title);
        assertEquals("发现新版本v" + offered, title.getText().toString());
    }

    @Test
    public void theSameVersionOnTheServerShowsNoUpdateDialog() throws Exception {
        standIn.server().state().version.version = DeviceUtils.getVersionName(AppContext.getContext());

        startMainAsReturningUser();
        // Waits until the requests stop, so a late version answer would have had time to open a
        // dialog.
        settle();
        // The shown dialogs include ones already dismissed, so each is checked for showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a dialog shows", dialog.isShowing());
        }
    }

    /**
     * Starts the launcher activity; returns what it starts once its session requests have been
     * answered and its splash delay has passed.
     */
    private Intent startFromLauncher() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        State state = standIn.server().state();
        StandInServer.waitFor(() -> state.randoms(AppConstants.accessToken) != null
                && state.randoms(AppConstants.accessToken)[1].equals(AppConstants.encryptRandom));
        // Advances the looper clock by 2.6 s, which runs every post delayed up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    /** A user who has seen the guide of this version starts the app. */
    private MainActivity startMainAsReturningUser() throws InterruptedException {
        // Both preferences are set before launch so the launcher takes the returning-user branch
        // instead of the guide.
        AppPreferences.putBoolean("guide_flag", true);
        AppPreferences.putInt("version_code", DeviceUtils.getVersionCode(AppContext.getContext()));
        Intent next = startFromLauncher();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper until the stand-in has answered nothing more for a second (at most 20 s). */
    private void settle() throws InterruptedException {
        long last = -1;
        // quiet grows by 50 per poll while servedCount stays put and resets on any change. With
        // last at -1, a first count of 5 leaves quiet at 0; if it then stays at 5, polls 2 to 21
        // raise quiet to 1000 and the loop ends after about 1.05 s.
        for (long waited = 0, quiet = 0; waited < 20000 && quiet < 1000; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            long served = standIn.server().servedCount();
            quiet = served == last ? quiet + 50 : 0;
            last = served;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Searches depth-first, pre-order, and returns the first view with the id that isShown
    // (visible, with visible, attached ancestors); returns null if none matches.
    private static View shownView(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownView(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
