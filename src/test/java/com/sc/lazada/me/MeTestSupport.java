package com.sc.lazada.me;

import static com.sc.lazada.component.UiTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.OnLoginModuleCallback;
import com.sc.lazada.platform.login.domain.Account;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the Me, notice and wallet screen tests share: a signed-in seller, routes, taps. */
public final class MeTestSupport {
    private MeTestSupport() {
    }

    /**
     * Signs the seller in once this app's start job has read the saved account and set the
     * country (it reports through the login module's callbacks; at most 5 s when it is already done).
     */
    public static void signIn(String userId) throws Exception {
        final boolean[] ready = new boolean[1];
        OnLoginModuleCallback callback = () -> ready[0] = true;
        LoginModule.getInstance().isInitialed(callback);
        for (int i = 0; i < 100 && !ready[0] && callback != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Account account = new Account();
        account.userId = userId;
        account.sid = "sid-" + userId;
        account.refreshToken = "auto-" + userId;
        account.showNick = "sunny.seller";
        account.shopName = "Sunny Shop";
        LoginModule.getInstance().switchEmail(userId + "@example.com", account);
    }

    public static Intent routeIntent(String path, Class<? extends Activity> expected) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/" + path));
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("route " + path + " resolves", target);
        assertEquals(expected.getName(), target.activityInfo.name);
        return intent;
    }

    public static <T extends Activity> T openRoute(String path, Class<T> expected) {
        return Robolectric.buildActivity(expected, routeIntent(path, expected)).setup().get();
    }

    /** Taps the shown text, or the nearest parent of it that takes clicks. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Like UiTestSupport.until, but lets the main looper's clock run, for delayed posts and frames. */
    public static boolean untilTimed(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
