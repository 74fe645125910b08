/*
 * Plays a scripted session against the app inside one Robolectric test. A local gateway serves
 * canned API answers from the data folder, then the app is launched or a given screen is opened,
 * and each step from the steps property is applied to the topmost dialog or screen. After every
 * step the looper runs for half a second, any activity the app started becomes the current screen,
 * and finished screens give way to the stack beneath. The visible text and a screenshot are then
 * written out. The current activity and the below stack are the state every helper shares: start
 * and follow push onto the stack, and run pops from it.
 */
package com.sc.lazada.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import sellerserver.SellerGateway;

/** The launcher's run (see Launcher): one Robolectric "test" that plays the steps it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRun {

    /**
     * Names of the system properties Launcher sets before running this class: DATA holds the
     * gateway's answer folder, and STEPS holds the steps joined by newlines.
     */
    static final String DATA = "launcher.data";
    static final String STEPS = "launcher.steps";

    /**
     * Shared by the whole class; it is started once before the test and stopped after it.
     */
    private static SellerGateway gateway;
    /**
     * The screen that steps act on when it shows no dialog; start and follow set it, and run
     * replaces it with the one below once it finishes.
     */
    private Activity current;
    /** The screens under the current one; a screen that finishes gives way to the one below it. */
    private final java.util.ArrayDeque<Activity> below = new java.util.ArrayDeque<>();
    /**
     * Counts calls to show and starts at 1; it numbers both the printed header and the screenshot
     * file.
     */
    private int step;

    @BeforeClass
    public static void startGateway() throws IOException {
        // Without the property the default start folder is used, so the class also runs as an
        // ordinary test.
        gateway = SellerGateway.start(new File(System.getProperty(DATA, "src/test/resources/gateway/start")));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Test
    public void run() throws Exception {
        // Splitting an empty property gives a single empty entry, which the loop skips, so with no
        // steps only the launch is shown.
        String[] steps = System.getProperty(STEPS, "").split("\n");
        if (steps.length == 0 || !steps[0].startsWith("open:")) {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            start(launch);
            show("launch");
        }
        for (String s : steps) {
            if (s.isEmpty()) {
                continue;
            }
            if (s.startsWith("open:")) {
                String target = s.substring(5);
                Intent intent;
                // A target containing :// is a route URL, sent as a VIEW intent limited to this
                // app's package; anything else is taken as a fully qualified activity class name.
                if (target.contains("://")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                    intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
                } else {
                    intent = new Intent().setComponent(new ComponentName(
                            RuntimeEnvironment.getApplication(), target));
                }
                start(intent);
            } else if (s.startsWith("tap:")) {
                // Searches the shown dialog if there is one, else the screen; a match on text
                // returns its nearest clickable ancestor.
                View v = find(top(), s.substring(4));
                if (v == null) {
                    System.out.println("no view " + s.substring(4));
                } else if (!v.performClick()) {
                    // a finger on a list row picks that row; elsewhere it is a touch at the view's centre
                    boolean row = false;
                    // This branch runs when performClick reports that no handler took the click.
                    // The loop walks up from the found view to the first parent that is an
                    // AdapterView and stops at the root or after one row is clicked.
                    for (View r = v; !row && r.getParent() instanceof View; r = (View) r.getParent()) {
                        if (r.getParent() instanceof android.widget.AdapterView) {
                            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) r.getParent();
                            // getPositionForView needs the list's direct child, which is why r,
                            // not the tapped view, is passed.
                            int position = list.getPositionForView(r);
                            list.performItemClick(r, position, list.getItemIdAtPosition(position));
                            row = true;
                        }
                    }
                    if (!row) {
                        touch(v);
                    }
                }
            } else if (s.startsWith("type:")) {
                // Splits at the first '=' only, so the text may itself contain '=':
                // "type:note=a=b" puts "a=b" into the field with id name note.
                String[] kv = s.substring(5).split("=", 2);
                View v = find(top(), kv[0]);
                // Only an EditText is filled; a matching view of any other type is reported like a
                // missing one.
                if (v instanceof EditText) {
                    ((EditText) v).setText(kv[1]);
                } else {
                    System.out.println("no field " + kv[0]);
                }
            } else if (s.equals("back")) {
                // When the current screen owns a showing dialog, back goes to that dialog rather
                // than to the screen.
                if (dialog() != null) {
                    dialog().onBackPressed();
                } else {
                    current.onBackPressed();
                }
            } else if (s.startsWith("wait:")) {
                // This wait comes on top of the half-second idle that every step gets below.
                idle(Long.parseLong(s.substring(5)));
            }
            // After every step the app gets half a second, and then any screens it started are
            // picked up, so the output shows the step's outcome.
            idle(500);
            follow();
            // Finishing screens are popped repeatedly, so a back that closes several screens lands
            // on the first live one; the last screen stays even if it is finishing.
            while (current.isFinishing() && !below.isEmpty()) {
                current = below.pop();
            }
            show(s);
        }
    }

    /** The dialog the app shows on top of the current screen, if any. */
    private android.app.Dialog dialog() {
        // Only Robolectric's latest dialog is checked; an older dialog still showing under it is
        // not seen.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        android.content.Context owner = dialog.getContext();
        // A dialog's context may be a wrapper around the activity, so base contexts are unwrapped
        // until an Activity, or a non-wrapper, is reached.
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        // A dialog owned by a screen further down the stack is ignored, so steps still go to the
        // current screen.
        return owner == current ? dialog : null;
    }

    /** What the user sees on top: the shown dialog, else the current screen. */
    private View top() {
        return dialog() != null ? dialog().getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    private void start(Intent intent) {
        ActivityController<? extends Activity> controller;
        try {
            // A resolution miss becomes an IllegalArgumentException and ends the run, unlike
            // follow, which only reports it.
            Class<? extends Activity> cls = resolve(intent);
            controller = Robolectric.buildActivity(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no activity for " + intent, e);
        }
        if (current != null) {
            below.push(current);
        }
        // setup takes the activity through create, start, postCreate, resume and visible before it
        // becomes current.
        current = controller.setup().get();
        idle(500);
        // Picks up any screen the new one opens straight away, such as a launcher screen that
        // starts the next one.
        follow();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        // Explicit intents name their class; implicit ones, such as route URLs, are matched by the
        // package manager.
        if (intent.getComponent() != null) {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        // A miss is turned into ClassNotFoundException, so callers handle both failures in one
        // catch.
        if (info == null) {
            throw new ClassNotFoundException(String.valueOf(intent));
        }
        return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
    }

    /** Runs the main looper and background work for ms of app time. */
    private void idle(long ms) {
        // The loop is bounded by wall-clock time, not looper time; each pass runs up to 50 ms of
        // main-looper work and then sleeps 20 ms so other threads can progress.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and skips the final idle.
                return;
            }
        }
        // A last full idle runs whatever other threads posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /** Follows the screen the app started last, so the next step acts on what the user would see. */
    private void follow() {
        // At most five chained starts are followed per call, so screens that keep starting others
        // cannot loop forever.
        for (int round = 0; round < 5; round++) {
            Intent next = null;
            Intent more;
            // All pending starts are drained and only the last one is opened.
            while ((more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                next = more;
            }
            if (next == null) {
                return;
            }
            System.out.println("-> " + next);
            try {
                // A screen that cannot be resolved or throws during setup is reported and
                // following stops, leaving the current screen unchanged.
                Activity opened = Robolectric.buildActivity(resolve(next), next).setup().get();
                below.push(current);
                current = opened;
            } catch (ClassNotFoundException | RuntimeException e) {
                System.out.println("   cannot open: " + e);
                return;
            }
            idle(500);
        }
    }

    private void show(String what) throws IOException {
        step++;
        System.out.println("=== step " + step + " (" + what + "): " + current.getClass().getName());
        View root = top();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.print(text);
        // A view with no size yet is not drawn, because createBitmap needs a positive width and
        // height; such steps print text only.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            File dir = new File("target/launcher");
            dir.mkdirs();
            // Files are named by step count, so a new run overwrites step-1.png and onward from an
            // earlier run.
            File file = new File(dir, "step-" + step + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getPath());
        }
    }

    private static void collect(View v, StringBuilder out) {
        // Invisible or gone views are left out together with their whole subtrees.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof WebView) {
            // For a WebView, the last loaded URL and the cookies held for it are printed in place
            // of page text.
            String url = Shadows.shadowOf((WebView) v).getLastLoadedUrl();
            out.append("  [web ").append(url).append(", cookie: ")
                    .append(url == null ? null : CookieManager.getInstance().getCookie(url)).append("]\n");
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Text wins over the hint; an empty field shows its hint in brackets instead, as in
            // [Password].
            if (t != null && t.length() > 0) {
                out.append("  ").append(t).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append("  [").append(hint).append("]\n");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search in child order, where the first match wins. A match on the id's resource
     * entry name returns the view itself, while a match on TextView text returns its clickable
     * ancestor.
     */
    private static View find(View v, String key) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v.getId() != View.NO_ID) {
                // getResourceEntryName can throw for ids with no resource entry; such views are
                // then checked by text only.
                try {
                    if (key.equals(v.getResources().getResourceEntryName(v.getId()))) {
                        return v;
                    }
                } catch (RuntimeException ignored) {
                }
            }
            if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
                return clickable(v);
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View found = find(g.getChildAt(i), key);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** A finger's tap at the view's centre, through its window, for views that act on touches (a gesture) rather than clicks. */
    private static void touch(View v) {
        // Coordinates are taken relative to the window because the events go to the root view;
        // down and up use the same point, with event times 50 ms apart.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View clickable(View v) {
        View p = v;
        // Climbs to the first clickable ancestor; if there is none, the view itself is returned.
        while (p != null && !p.isClickable() && p.getParent() instanceof View) {
            p = (View) p.getParent();
        }
        return p != null && p.isClickable() ? p : v;
    }
}
