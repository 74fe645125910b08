/*
 * Drives sign-in through the login SDK's own screen. openLoginScreen logs out and launches the
 * splash screen, then takes the screen it starts. It checks that screen is the SDK login activity
 * and builds it with that intent. One test signs in and checks the password request and the saved
 * session. The other submits without a password and checks that the page shows the error and that
 * no login request reaches the class-wide gateway.
 */
package com.sc.lazada.platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sellercenter.taiwan.R;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.sc.lazada.platform.ad.SplashActivity;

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

import sellerserver.SellerGateway;

/** Sign-in through the login SDK's screen with the app's AccountLoginFragment. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SdkSignInTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/start"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    private static Intent nextStartedActivity() throws InterruptedException {
        // Returns the next intent the application started, or null after about 10 seconds (200
        // rounds of 50 ms). Each round runs queued main-looper tasks so the splash screen can get
        // to starting it.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private Activity openLoginScreen() throws InterruptedException {
        // Logging out first makes the splash screen go to sign-in even if an earlier test left a
        // session behind.
        LoginModule.getInstance().logout();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent login = nextStartedActivity();
        // Checks that the splash screen starts the SDK's login activity, not the app's own page.
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void passwordSignInSavesSessionAndOpensMainTabs() throws Exception {
        Activity screen = openLoginScreen();
        ((EditText) screen.findViewById(R.id.account_login_account)).setText("seller@example.com");
        ((EditText) screen.findViewById(R.id.account_login_password)).setText("secret");
        screen.findViewById(R.id.account_login_submit).performClick();

        // Waiting for the main tabs first means the login request has been recorded by the time it
        // is read.
        assertNotNull("main tabs never opened", com.sc.lazada.app.AppStartTest.startedScreen("com.sc.lazada.component.MainActivity"));
        SellerGateway.Request request = gateway.lastRequest("mtop.global.user.login.sdk.pwdLogin");
        assertEquals("seller@example.com", request.param("loginId"));
        assertEquals("secret", request.param("password"));
        // These ids come from the start folder's recorded login reply.
        assertEquals("1001", LoginModule.getInstance().getUserId());
        assertEquals("sid-1001", LoginModule.getInstance().getSessionId());
    }

    @Test
    public void emptyPasswordIsRefusedWithoutCallingTheServer() throws Exception {
        Activity screen = openLoginScreen();
        // Clearing removes the other test's login request, so the null check below sees only what
        // this submit sends.
        gateway.clearRequests();
        ((EditText) screen.findViewById(R.id.account_login_account)).setText("seller@example.com");
        // Only the account is filled; the password stays empty.
        screen.findViewById(R.id.account_login_submit).performClick();
        ShadowLooper.idleMainLooper();

        TextView error = (TextView) screen.findViewById(R.id.account_login_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.lazada_login_accountpasswordcannotempty), error.getText().toString());
        assertNull(gateway.lastRequest("mtop.global.user.login.sdk.pwdLogin"));
    }
}
