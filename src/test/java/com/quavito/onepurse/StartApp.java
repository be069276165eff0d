package com.quavito.onepurse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavito.onepurse.activity.discovered.GuideActivity;
import com.quavito.onepurse.activity.discovered.WelcomeActivity;
import com.quavito.onepurse.activity.main.MainTab;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.entity.NetInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.PlatformServer;

/**
 * The start (scripts/start.sh; kept out of `mvn test`): starts the stand-in server, points the
 * app at it through its own setting, and runs WelcomeActivity as a user would: the splash, the
 * guide on a first run, then the main screen and each of its tabs. Prints the texts of each screen
 * and saves a PNG of it to target/start/ where Robolectric draws (native graphics).
 * <p>
 * System properties: start.port (the server's port; 0 or none: a free one).
 */
@RunWith(StartApp.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class StartApp {

    /**
     * Robolectric with native graphics (what draws a screenshot) where its native runtime is on
     * the class path for this machine; plain (no pictures) elsewhere.
     */
    public static class Runner extends RobolectricTestRunner {
        static {
            // Done in the class initializer so the property exists before any runner is built; a
            // value already given, such as -D on the command line, is kept.
            if (System.getProperty("robolectric.graphicsMode") == null) {
                System.setProperty("robolectric.graphicsMode", nativeRuntime() != null ? "NATIVE" : "LEGACY");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        /**
         * The folder of Robolectric's native runtime for this OS and CPU on the class path (in
         * android-all or nativeruntime-dist-compat), or null.
         */
        static String nativeRuntime() {
            // Maps the names to the folder layout: os.name "Mac OS X" with os.arch amd64 gives
            // native/mac/x86_64/, and names it does not know pass through lowercased.
            String os = System.getProperty("os.name").toLowerCase();
            String arch = System.getProperty("os.arch").toLowerCase();
            arch = arch.equals("amd64") || arch.equals("x86_64") ? "x86_64"
                    : arch.equals("aarch64") || arch.equals("arm64") ? "aarch64" : arch;
            os = os.contains("linux") ? "linux" : os.contains("mac") ? "mac" : os.contains("windows") ? "windows" : os;
            String path = "native/" + os + "/" + arch + "/";
            // Only whether the resource exists is checked, not what it holds.
            return Runner.class.getClassLoader().getResource(path) != null ? path : null;
        }
    }

    // A relative path, so it resolves against the working directory the run starts in.
    private static final File SHOTS = new File("target/start");

    private PlatformServer server;
    /** The activity in front. */
    private Activity onScreen;
    // Incremented by each show and used in both the printed heading and the file name, so the
    // pictures are numbered in visiting order.
    private int screen = 0;
    // Set once in run from the graphics mode; screenshot clears it after its first failure, and
    // from then on only texts are printed.
    private boolean pictures;
    private final List<String> shots = new ArrayList<>();
    // ShadowDialog keeps every dialog that was ever shown, so this set stops show from printing
    // the same dialog again under later screens.
    private final Set<Dialog> dialogsShown = new HashSet<>();
    // The toast count seen at the last show; a higher count means at least one new toast, though
    // only the latest is printed.
    private int toastsShown = 0;

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the system property and falls back to 0, any free port, when it
        // is absent or not a number.
        server = PlatformServer.start(Integer.getInteger("start.port", 0));
        try {
            run();
        } finally {
            // In finally, so a failed assertion in run still frees the port.
            server.stop();
        }
    }

    private void run() throws Exception {
        server.setVerbose(true);
        String host = server.getHost();
        String port = String.valueOf(server.getPort());
        System.out.println("== stand-in server: " + server.getBaseUrl());

        // The app's own server setting, saved as NetConfigActivity saves it (its "其它环境"
        // entry with the typed address; the image address is the stand-in's, port included).
        // WelcomeActivity.initNet applies it (DebugFlags.overrideServer).
        NetInfoEntity config = new Gson().fromJson("{\"name\":\"其它环境\"}", NetInfoEntity.class);
        config.setIp(host);
        config.setPort(port);
        config.setImgHead("http://" + host + ":" + port);
        // Stored before the launcher is built below, so the setting already exists when
        // WelcomeActivity starts.
        AppContext.getACache().put("key_appconfig", config);
        // Only a warning; the run carries on either way.
        if (!DebugFlags.overrideServer) {
            System.out.println("!! DebugFlags.overrideServer is off: the app ignores its server setting");
        }

        // Read from Robolectric's configuration for this test, so it reflects the mode the Runner
        // set, or one given on the command line.
        pictures = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
        SHOTS.mkdirs();
        // Old PNGs are removed so the folder holds only this run's pictures; listFiles returns
        // null if the folder is missing, hence the empty-array fallback.
        File[] old = SHOTS.listFiles((dir, name) -> name.endsWith(".png"));
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        if (!pictures) {
            System.out.println("== screenshots are not available: Robolectric's native graphics "
                    + (Runner.nativeRuntime() == null ? "have no runtime for " + System.getProperty("os.name")
                    + "/" + System.getProperty("os.arch") : "are off") + "; texts only");
        }

        // The launcher activity: its splash, then it starts the next screen after its delay.
        ActivityController<? extends Activity> current = Robolectric.buildActivity(WelcomeActivity.class).setup();
        onScreen = current.get();
        // Lets the splash lay out and run its first posted tasks before its texts are read.
        idle(100);
        show(current.get(), "welcome");
        // Polls in 100 ms steps of both the looper clock and real time for up to ten seconds, so a
        // start that the splash posts with a delay can fire.
        Intent next = waitForStartedActivity(current.get(), 10000);

        current = follow(current, next);
        // Without the guide, the launcher leads straight to the main screen and this block is
        // skipped.
        if (current.get() instanceof GuideActivity) {
            // Swipe through the guide's pages, then tap the button on its last page.
            ViewPager pager = (ViewPager) current.get().findViewById(R.id.guideVP);
            int pages = pager.getAdapter().getCount();
            idle(100);
            show(current.get(), "guide-" + (pager.getCurrentItem() + 1));
            // With three pages, the loop swipes from page 0 to 1 and then 1 to 2, and stops on the
            // last page; any swipe that does not move exactly one page fails the run.
            while (pager.getCurrentItem() < pages - 1) {
                int before = pager.getCurrentItem();
                swipeLeft(pager);
                if (pager.getCurrentItem() != before + 1) {
                    throw new AssertionError("the guide's page " + (before + 1) + " did not turn on a swipe");
                }
                show(current.get(), "guide-" + (pager.getCurrentItem() + 1));
            }
            // Searched among views that are really on screen, unlike findViewById, which may
            // return a hidden or off-screen view with the same id.
            View enter = shownViewWithId(current.get().getWindow().getDecorView(), R.id.enterV);
            if (enter == null) {
                throw new AssertionError("no enter button on the guide's last page");
            }
            System.out.println("-- tap the guide's enter button");
            enter.performClick();
            // The tap must have started an activity by now; startedActivity fails otherwise.
            current = follow(current, startedActivity(current.get()));
        }

        // The main screen: settle on its first tab, then tap each other tab.
        Activity main = current.get();
        // Waits until the first tab's requests are answered and shown before printing it.
        settle(main);
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        show(main, "main-" + tabName(0));
        // Starts at 1 because tab 0 was already printed; tabName assumes the tabs follow MainTab's
        // order.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            System.out.println("-- tap the tab " + tabTitle(tabs, i));
            tabs.getChildTabViewAt(i).performClick();
            // A tap that leaves the host on another tab fails the run instead of printing the
            // wrong screen.
            if (((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab() != i) {
                throw new AssertionError("the tab " + tabTitle(tabs, i) + " did not open on a tap");
            }
            settle(main);
            show(main, "main-" + tabName(i));
            // Only the second tab gets this extra tap; if no shown 转让项目 text is found, the step is
            // skipped without failing.
            if (i == 1) {
                // The project list pages its lists: tap the title of its second page.
                TextView title = shownTextView(main.getWindow().getDecorView(), "转让项目");
                if (title != null) {
                    System.out.println("-- tap 转让项目");
                    title.performClick();
                    settle(main);
                    show(main, "main-" + tabName(i) + "-transfer");
                }
            }
        }

        System.out.println();
        if (pictures) {
            System.out.println("== screenshots (" + shots.size() + "):");
            for (String s : shots) {
                System.out.println("   " + s);
            }
        } else {
            System.out.println("== screenshots are not available on this machine (texts above)");
        }
    }

    // ---------- moving through the app ----------

    /** Builds and shows the activity of the intent, closing the one that started it. */
    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> follow(ActivityController<? extends Activity> from, Intent intent)
            throws ClassNotFoundException {
        // getComponent is not null here, because startedActivity rejects intents without one.
        String name = intent.getComponent().getClassName();
        System.out.println("-> " + name.substring(name.lastIndexOf('.') + 1));
        // The previous activity is torn down only if it called finish; otherwise its controller is
        // left where it is.
        if (from.get().isFinishing()) {
            from.pause().stop().destroy();
        }
        // The unchecked cast assumes the named class is an Activity; building with the intent lets
        // the new screen read its extras through getIntent.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> to = Robolectric.buildActivity(cls, intent).setup();
        // Updated before returning, so the next idle scrolls views of the new screen.
        onScreen = to.get();
        return to;
    }

    /** Lets time run (the main looper's clock and the real one) until the activity starts another. */
    private Intent waitForStartedActivity(Activity activity, long maxMillis) throws InterruptedException {
        for (long waited = 0; waited < maxMillis; waited += 100) {
            idle(100);
            // peek leaves the intent queued; startedActivity then removes it, so a later call sees
            // only later starts.
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            if (intent != null) {
                return startedActivity(activity);
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no screen within "
                + maxMillis + " ms");
    }

    private static Intent startedActivity(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so each start is followed only
        // once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started no screen");
        }
        return intent;
    }

    /** A finger drag from right to left across the pager, then the page settling. */
    private void swipeLeft(ViewPager pager) throws InterruptedException {
        System.out.println("-- swipe left");
        // Every event uses the same down time, as events of one gesture do, and each move comes 16
        // ms after the last, about one frame.
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float from = pager.getWidth() * 0.85f;
        float to = pager.getWidth() * 0.15f;
        int steps = 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= steps; i++) {
            // Linear steps: on a 720-pixel-wide pager, from is 612 and to is 108, so each of the
            // ten moves goes 50.4 pixels further left.
            float x = from + (to - from) * i / steps;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up comes one frame after the last move, at the point where the drag ended.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + steps * 16 + 16, MotionEvent.ACTION_UP, to, y, 0));
        // the page scrolls into place frame by frame
        for (int i = 0; i < 50; i++) {
            // Fifty 16 ms steps, about 800 ms; each idle also calls computeScroll, which moves the
            // pager's scroll toward the new page.
            idle(16);
        }
    }

    /**
     * Runs the main looper for millis of its clock, letting as much real time pass, then lets the
     * screen's scrolling views move on as a drawn frame would (computeScroll).
     */
    private void idle(long millis) throws InterruptedException {
        // idleFor advances the paused looper's clock and runs the tasks due in that time; the
        // sleep lets real time catch up for other threads, and the final idle runs what they
        // posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
        if (onScreen != null) {
            // Calling computeScroll by hand stands in for a drawn frame and moves any scroller
            // that is running.
            computeScrolls(onScreen.getWindow().getDecorView());
        }
    }

    private static void computeScrolls(View v) {
        // Hidden or gone views are skipped together with everything under them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        v.computeScroll();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                computeScrolls(g.getChildAt(i));
            }
        }
    }

    /**
     * Waits (at most 20 s) until the screen has what the stand-in sent: no request answered and
     * no text changed for a second.
     */
    private void settle(Activity activity) throws InterruptedException {
        // For example, if a request is answered at 300 ms, quiet resets there; ten unchanged 100
        // ms steps then bring it to 1000 and end the loop after about 1.4 s. Reaching 20 s just
        // returns, without failing.
        long quiet = 0;
        String lastTexts = null;
        // The null and -1 make the first pass differ, so it records a baseline instead of counting
        // as quiet.
        long lastServed = -1;
        for (long waited = 0; waited < 20000 && quiet < 1000; waited += 100) {
            idle(100);
            String texts = String.join("\n", texts(activity.getWindow().getDecorView()));
            long served = server.servedCount();
            if (texts.equals(lastTexts) && served == lastServed) {
                quiet += 100;
            } else {
                quiet = 0;
                lastTexts = texts;
                lastServed = served;
            }
        }
    }

    // ---------- what is on screen ----------

    /** Prints the screen's texts (and any dialog or toast that came up), and saves its picture. */
    private void show(Activity activity, String name) {
        // Incremented before anything is printed, so the first screen is number 1.
        screen++;
        System.out.println();
        System.out.println("==== " + screen + ". " + activity.getClass().getSimpleName() + " (" + name + ")");
        View decor = activity.getWindow().getDecorView();
        print(texts(decor));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add returns false for a dialog already printed, so each dialog appears once, under
            // the first screen where it is showing.
            if (dialog.isShowing() && dialogsShown.add(dialog)) {
                System.out.println("  -- dialog:");
                print(texts(dialog.getWindow().getDecorView()));
            }
        }
        // Comparing counts detects new toasts; if several came since the last screen, only the
        // latest one is printed.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            // A toast with a custom view has no text of its own, so its texts are gathered from
            // that view.
            if (text == null && toast != null && toast.getView() != null) {
                text = String.join(" ", texts(toast.getView()));
            }
            System.out.println("  -- toast: " + text);
        }
        if (pictures) {
            screenshot(decor, screen + "-" + name + ".png");
        }
    }

    private static void print(List<String> texts) {
        if (texts.isEmpty()) {
            System.out.println("  (no text)");
        }
        for (String t : texts) {
            System.out.println("  " + t);
        }
    }

    /** The texts of the visible text views (buttons too), in the order of the view tree. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Empty text falls back to the hint in brackets, so an empty field with the hint
            // Password prints [Password].
            String text = tv.getText() == null ? "" : tv.getText().toString();
            if (text.trim().isEmpty() && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            // Line breaks and the spaces around them become " / ", keeping each view on one line:
            // "Total\n 12" prints as "Total / 12".
            text = text.replaceAll("\\s*\\n\\s*", " / ").trim();
            // getGlobalVisibleRect is false for a view with no part on screen, such as a pager
            // page that is out of view.
            if (!text.isEmpty() && v.getGlobalVisibleRect(new Rect())) {
                out.add(text);
            }
        }
        // A list adds a summary line, and its item views are still walked by the recursion below.
        if (v instanceof AbsListView && v.getGlobalVisibleRect(new Rect())) {
            out.add("[list: " + items((AdapterView<?>) v) + " items]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The items of a list: its adapter's data, without header and footer rows. */
    private static int items(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        // A wrapping adapter counts header and footer rows, so the wrapped adapter is asked
        // instead.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // For the app's own adapters, getDataSize is used instead of getCount.
        if (adapter instanceof BaseListAdapter) {
            return ((BaseListAdapter) adapter).getDataSize();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    private static View shownViewWithId(View v, int id) {
        // Depth-first: returns the first view in tree order with the id that is shown and has some
        // area on screen, or null.
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shownViewWithId(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView shownTextView(View v, String text) {
        // contentEquals compares characters, so styled text still matches; unlike shownViewWithId,
        // this search does not check for area on screen.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = shownTextView(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String tabTitle(TabWidget tabs, int i) {
        List<String> t = texts(tabs.getChildTabViewAt(i));
        // Falls back to the index when the tab's indicator shows no text.
        return t.isEmpty() ? String.valueOf(i) : t.get(0);
    }

    /** The tab's name for a file: its MainTab's, e.g. home. */
    private static String tabName(int i) {
        // Assumes tab i matches MainTab constant i; an index beyond the constants throws
        // ArrayIndexOutOfBoundsException.
        return MainTab.values()[i].name().toLowerCase();
    }

    private void screenshot(View decor, String file) {
        try {
            // Draws at the decor view's laid-out size, about 720 by 1280 pixels for w360dp-h640dp
            // at xhdpi; a zero size makes createBitmap throw, which the catch below handles.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File(SHOTS, file);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            shots.add(out.getPath());
            System.out.println("  [screenshot " + out.getPath() + "]");
        } catch (Throwable e) {
            pictures = false;
            System.out.println("  [no screenshot: " + e + "; texts only from here]");
        }
    }
}
