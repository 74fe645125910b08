/*
 * Runs the real application class under Robolectric against a SellerGateway that serves the
 * start-up responses from a resource folder; the gateway is started once for the class and stopped
 * after it. The looper is paused, so the helpers advance the main looper themselves and poll the
 * application's shadow for started screens, sleeping between rounds. The tests cover a signed-out
 * launch reaching sign-in, a saved session reaching the main tabs, and the cache being cleared on
 * the third crash.
 */
package com.sc.lazada.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.platform.ad.SplashActivity;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.domain.Account;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import sellerserver.SellerGateway;

/** The launcher opens the splash, which leads to sign-in, or to the main tabs with a session. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    /**
     * One gateway, shared by every test in the class.
     */
    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Responses come from this folder, resolved against the working directory of the test run.
        gateway = SellerGateway.start(new File("src/test/resources/gateway/start"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /** Runs the app until it starts the screen named cls (at most 10 s); other screens are skipped. */
    public static Intent startedScreen(String cls) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // 200 rounds, each idling 50 ms of looper time and sleeping 50 ms when nothing was
        // started, give the 10 s cap.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Each call takes the next started intent from the application's queue, so a screen
            // that does not match is dropped and the search goes on.
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && cls.equals(next.getComponent().getClassName())) {
                return next;
            }
            // Sleeps only when the queue was empty; after a non-matching intent, the next one is
            // read at once.
            if (next == null) {
                Thread.sleep(50);
            }
        }
        // null means the screen was not started within the limit.
        return null;
    }

    /** Runs the app until it starts another screen (at most 10 s). */
    static Intent nextStartedActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200; i++) {
            // Without a duration, idling runs only the work that is due now, and the sleep below
            // gives other threads time to post more.
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Reached only when nothing was started this round.
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void launcherOpensSplashThenSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SellerApplication);
        assertEquals(app.getPackageName(), AppContext.getHost());

        // Logs out first so a saved session does not send the splash to the main tabs.
        LoginModule.getInstance().logout();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup takes the splash through create, start and resume, and its next screen is then
        // read from the application's queue.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();

        Intent next = nextStartedActivity();
        assertNotNull("splash never moved on", next);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thirdCrashInARowClearsTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "stale.bin");
        assertTrue(cached.createNewFile());

        // Three doAppCrash calls in a row: the file must survive two and be gone after the third.
        AppContext.getAppInterface().doAppCrash();
        AppContext.getAppInterface().doAppCrash();
        assertTrue(cached.exists());
        AppContext.getAppInterface().doAppCrash();
        assertFalse(cached.exists());
    }

    @Test
    public void savedSessionGoesToMainTabs() throws Exception {
        // Polls, for up to 200 rounds, until the login SDK holds the application as its context,
        // and only then stores a session.
        for (int i = 0; i < 200 && Login.getContext() != RuntimeEnvironment.getApplication(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // userId, sid and refreshToken together make up the saved session that the splash is
        // expected to find.
        Account account = new Account();
        account.userId = "1001";
        account.sid = "sid-1001";
        account.refreshToken = "auto-1001";
        LoginModule.getInstance().switchEmail("seller@example.com", account);

        Robolectric.buildActivity(SplashActivity.class).setup();

        // MainActivity is matched by its class name, and any other screen started on the way is
        // skipped.
        assertNotNull("main tabs never opened", startedScreen("com.sc.lazada.component.MainActivity"));
    }
}
