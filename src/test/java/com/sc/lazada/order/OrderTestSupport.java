package com.sc.lazada.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sellerserver.SellerGateway;

/** Opening the part's screens as the app does (route or intent) on the gateway's order data. */
final class OrderTestSupport {
    private OrderTestSupport() {
    }

    static SellerGateway gateway() throws Exception {
        return SellerGateway.start(new File(OrderTestSupport.class.getResource("/gateway/orders").toURI()));
    }

    /** Starts route path with the query params given as name, value pairs; returns the intent it started. */
    static Intent route(String path, String... params) {
        Application app = RuntimeEnvironment.getApplication();
        NavUri uri = NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path(path);
        for (int i = 0; i + 1 < params.length; i += 2) {
            uri.param(params[i], params[i + 1]);
        }
        Dragon.navigation(app, uri).start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("route " + path + " started nothing", intent);
        return intent;
    }

    /** Opens the activity the intent resolves to, checking it is the expected screen. */
    static <T extends Activity> T open(Intent intent, Class<T> expected) {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            assertNotNull("no activity for " + intent, info);
            assertEquals(expected.getName(), info.activityInfo.name);
        } else {
            assertEquals(expected.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The next activity the given one started. */
    static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Forgets the activities started so far (the sign-in screen the app opens without a session). */
    static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue(what + " within 5 s", condition.call());
    }

    /** Waits until the screen shows text. */
    static void awaitText(final Activity activity, final String text) throws Exception {
        await("\"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + text(activity), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity).contains(text);
            }
        });
    }

    /** Waits until the gateway got a request for api. */
    static SellerGateway.Request awaitRequest(final SellerGateway gateway, final String api) throws Exception {
        await("request " + api, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gateway.lastRequest(api) != null;
            }
        });
        return gateway.lastRequest(api);
    }

    /** The visible text of the screen, one view a line. */
    static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the view, or the nearest view above it that handles taps. */
    static void tap(View v) {
        View target = v;
        while (target != null && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target != null && target.hasOnClickListeners() ? target : v).performClick();
    }

    /** The visible view showing exactly text. */
    static View find(Activity activity, String text) {
        View v = findIn(activity.getWindow().getDecorView(), text);
        assertNotNull("\"" + text + "\" on screen: " + text(activity), v);
        return v;
    }

    /** The visible view under root showing exactly text. */
    static View find(View root, String text) {
        View v = findIn(root, text);
        assertNotNull("\"" + text + "\" shown", v);
        return v;
    }

    private static View findIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findIn(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
