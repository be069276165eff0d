package com.quavito.onepurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quavito.onepurse.activity.discovered.WelcomeActivity;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.cache.AppPreferences;
import com.quavito.onepurse.common.utils.DeviceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/**
 * Drives the app as a user does, for the job tests: starts it from its launcher activity against
 * the stand-in, opens each screen that the app starts, taps views by their text or id, types into
 * fields and reads the screen, dialogs and toasts. Use with {@link StandInServer#throughAppSetting()}.
 */
public class AppDriver {

    public final StandInServer standIn;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public AppDriver(StandInServer standIn) {
        this.standIn = standIn;
    }

    public State state() {
        return standIn.server().state();
    }

    // ---------- starting and moving ----------

    /** A returning user (the guide of this version seen) starts the app: Welcome, then its next screen. */
    public Activity start() throws InterruptedException {
        AppPreferences.putBoolean("guide_flag", true);
        AppPreferences.putInt("version_code", DeviceUtils.getVersionCode(AppContext.getContext()));
        open(Robolectric.buildActivity(WelcomeActivity.class));
        State state = state();
        StandInServer.waitFor(() -> state.randoms(AppConstants.accessToken) != null
                && state.randoms(AppConstants.accessToken)[1].equals(AppConstants.encryptRandom));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        return next();
    }

    /** Starts the app and waits for the main screen. */
    public MainActivity startMain() throws InterruptedException {
        Activity a = start();
        assertTrue("the start reached " + a, a instanceof MainActivity);
        return (MainActivity) a;
    }

    /** Opens the activities that the app started since the last call; returns the one in front. */
    @SuppressWarnings("unchecked")
    public Activity next() throws InterruptedException {
        settle();
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        // Robolectric hands the started activities back last first: open them in the order started
        while (true) {
            List<Intent> batch = new ArrayList<>();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                batch.add(0, intent);
            }
            started.addAll(batch);
            if (started.isEmpty()) {
                break;
            }
            intent = started.remove(0);
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                open(Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent));
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            settle();
        }
        closeFinished();
        assertTrue("no screen is open", !screens.isEmpty());
        return current();
    }

    /** Opens the next started activity, which must be of the class. */
    public <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        Activity a = next();
        assertEquals(cls.getName(), a.getClass().getName());
        return cls.cast(a);
    }

    private void open(ActivityController<? extends Activity> controller) {
        if (!screens.isEmpty() && !current().isFinishing()) {
            ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
            below.pause();
        }
        controller.setup();
        screens.add(controller);
    }

    /** Destroys finished screens and resumes the one in front again. */
    private void closeFinished() {
        boolean closed = false;
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                screens.remove(i);
                closed = true;
            }
        }
        if (closed && !screens.isEmpty()) {
            ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
            try {
                top.resume();
            } catch (IllegalStateException ignored) {
                // already resumed
            }
            settle();
        }
    }

    /** The screen in front. */
    public Activity current() {
        return screens.get(screens.size() - 1).get();
    }

    /** Turns the device: the screen in front is made again from its saved state; returns it. */
    public Activity rotate() {
        screens.get(screens.size() - 1).recreate();
        settle();
        return current();
    }

    /** Presses back on the screen in front and returns the one then in front. */
    public Activity back() throws InterruptedException {
        current().onBackPressed();
        return next();
    }

    /** Taps the main screen's tab with the title (首页, 理财, 发现, 我的). */
    public void tab(String title) {
        TabWidget tabs = (TabWidget) current().findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (texts(tabs.getChildTabViewAt(i)).contains(title)) {
                tabs.getChildTabViewAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    // ---------- taps and typing ----------

    /** Taps the shown view (or its nearest clickable parent) with the text, in a dialog in front first. */
    public void tap(String text) throws InterruptedException {
        View v = find(text);
        assertNotNull("nothing shows \"" + text + "\" on " + current().getClass().getSimpleName()
                + ": " + texts(current().getWindow().getDecorView()), v);
        click(v);
    }

    /** Taps the shown view with the id. */
    public void tap(int id) {
        View v = view(id);
        assertNotNull("no view " + id + " shows", v);
        click(v);
    }

    private void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue(v + " is disabled", v.isEnabled());
        v.performClick();
        settle();
    }

    /** Types the text into the field with the id, as a user would (replacing what it held). */
    public void type(int id, String text) {
        EditText field = (EditText) view(id);
        assertNotNull("no field " + id + " shows", field);
        field.requestFocus();
        field.setText(text);
        settle();
    }

    /** The shown view with the id, in a dialog in front or on the screen. */
    public View view(int id) {
        for (View root : roots()) {
            View v = shownWithId(root, id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The shown view with the text, in a dialog in front or on the screen; null when none. */
    public View find(String text) {
        for (View root : roots()) {
            View v = shownWithText(root, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The text of the shown text view with the id. */
    public String text(int id) {
        View v = view(id);
        assertNotNull("no view " + id + " shows", v);
        return ((TextView) v).getText().toString();
    }

    /** Whether any shown text of the screen or a dialog in front contains the text. */
    public boolean shows(String text) {
        for (View root : roots()) {
            for (String t : texts(root)) {
                if (t.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown texts of the screen in front and of its dialogs. */
    public List<String> screenTexts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            out.addAll(texts(root));
        }
        return out;
    }

    /** The dialog in front, or null. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The text of the latest toast. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private List<View> roots() {
        List<View> out = new ArrayList<>();
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            out.add(d.getWindow().getDecorView());
        }
        if (!screens.isEmpty()) {
            out.add(current().getWindow().getDecorView());
        }
        return out;
    }

    // ---------- signing in ----------

    /** 我的 → 登录 / 注册 → the phone and password → 登录; then the screens that the login opens. */
    public Activity login(String phone, String password) throws InterruptedException {
        tab("我的");
        tap(R.id.login_bt);
        next();
        return loginHere(phone, password);
    }

    /** Fills in the login screen in front and taps 登录. */
    public Activity loginHere(String phone, String password) throws InterruptedException {
        type(R.id.edittext_phone, phone);
        type(R.id.edittext_password, password);
        tap(R.id.button_login);
        return next();
    }

    // ---------- time ----------

    /** Runs the main looper until the stand-in has answered nothing more for 300 ms (at most 20 s). */
    public void settle() {
        long last = -1;
        try {
            for (long waited = 0, quiet = 0; waited < 20000 && quiet < 300; waited += 20) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                long served = standIn.server().servedCount();
                quiet = served == last ? quiet + 20 : 0;
                last = served;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on (delays, animations). */
    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    // ---------- views ----------

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static View shownWithId(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shownWithId(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View shownWithText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText() != null
                && text.equals(((TextView) v).getText().toString().trim()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shownWithText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------- pages and gestures ----------

    /** The URL that the WebView of the screen in front was last asked to load. */
    public String loadedUrl() {
        View web = view(R.id.webView);
        assertNotNull("no web page shows on " + current().getClass().getSimpleName(), web);
        return shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
    }

    /**
     * Drags from the top of the view down by 600 px and lets go, as a user pulls a page to refresh
     * it; then plays the frames until the stand-in and the screen are quiet (a pull-to-refresh
     * layout animates by posting itself again at once, which a plain idle would repeat forever).
     */
    public void pullDown(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + 10;
        long t = android.os.SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            frame();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, x, y + 600, 0));
        long last = -1;
        try {
            for (long waited = 0, quiet = 0; waited < 20000 && quiet < 500; waited += 16) {
                boolean busy = frame();
                Thread.sleep(16);
                long served = standIn.server().servedCount();
                quiet = served == last && !busy ? quiet + 16 : 0;
                last = served;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper's due tasks (at most 200: an animation posts itself again) and moves its clock on by a frame. */
    private static boolean frame() {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int n = 0;
        while (!looper.isIdle() && n < 200) {
            looper.runOneTask();
            n++;
        }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        return n > 0;
    }

    // ---------- the gesture lock and a new start ----------

    /** Draws a pattern on the lock view in front with a finger: down on the first cell, over the others, up (cells 0-8 row by row). */
    public void draw(int... cells) {
        View lock = view(R.id.lockPatternView);
        assertNotNull("no lock view shows", lock);
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float left = (lock.getWidth() - cell * 3) / 2f;
        float top = (lock.getHeight() - cell * 3) / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 50L * i, action,
                    left + cell * (c % 3 + 0.5f), top + cell * (c / 3 + 0.5f), 0);
            lock.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** Closes every screen and starts the app again as a new process would (its session id only in the cache). */
    public Activity restart() throws InterruptedException {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).get().finish();
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started by the closed screens: gone with the old process
        }
        AppConstants.sessionId = "";
        AppConstants.cookie = "";
        return start();
    }

    // ---------- list rows ----------

    /** Taps the row of a list (AdapterView) that shows the text, as a user taps a list item. */
    public void tapRow(String text) {
        View v = find(text);
        assertNotNull("no row shows \"" + text + "\": " + screenTexts(), v);
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            assertTrue(text + " is in no list", v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        settle();
    }

    // ---------- drop-down menus ----------

    /** Taps the row with the text in the list of the popup window shown last (a drop-down menu). */
    public void tapInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup shows", popup != null && popup.isShowing());
        View v = shownWithText(popup.getContentView(), text);
        assertNotNull("the popup shows no \"" + text + "\": " + texts(popup.getContentView()), v);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        settle();
    }

    // ---------- lists ----------

    /** Scrolls the shown list with the id to its end, as a user's swipe (which loads the next page). */
    public void scrollToEnd(int id) {
        android.widget.AbsListView list = (android.widget.AbsListView) view(id);
        assertNotNull("no list " + id + " shows", list);
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            settle();
        }
    }

    // ---------- services ----------

    /** Plays the host's part for the services that the app started: creates each and hands it its start intent. */
    @SuppressWarnings("unchecked")
    public void runServices() throws ClassNotFoundException {
        Intent intent;
        int startId = 0;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null) {
                Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(
                        intent.getComponent().getClassName()), intent).create().startCommand(0, ++startId);
            }
        }
        settle();
    }

    // ---------- results ----------

    /**
     * The screen in front has finished with a result (setResult, finish): hands the result to the
     * screen below, which asked for it, as the system does; returns the screen then in front.
     */
    public Activity resultBack() throws InterruptedException {
        Activity done = current();
        assertTrue(done + " has not finished", done.isFinishing() && screens.size() > 1);
        Activity below = screens.get(screens.size() - 2).get();
        shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        return next();
    }
}
