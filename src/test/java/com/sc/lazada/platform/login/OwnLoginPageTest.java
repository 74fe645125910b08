/*
 * Exercises the app's own sign-in page through the router rather than by building the activity
 * directly. openLoginRoute waits for start-up to hand the app to the login SDK, fires the login
 * route, and builds whatever the resulting intent resolves to. Each test then types into the page,
 * clicks, and polls a SellerGateway for the request the click should send, checking the page state
 * or the saved session. Tests that need failing replies start a second gateway from another
 * folder. Their finally block stops it and sets the gateway property back to the class-wide
 * gateway's address.
 */
package com.sc.lazada.platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sellercenter.taiwan.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;

import sellerserver.SellerGateway;

/** The app's own sign-in page (route "login") and its forgot password page (route "login_forget"). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OwnLoginPageTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/start"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /**
     * Returns the newest recorded request for the API, or null after about 10 seconds (200 rounds
     * of 50 ms). Each round first runs queued main-looper work so the callbacks that lead to the
     * request can fire.
     */
    private static SellerGateway.Request awaitRequest(String api) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            SellerGateway.Request r = gateway.lastRequest(api);
            if (r != null) {
                return r;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Opens route "login" as LoginUtils does and returns the page it resolves to. */
    private static LoginActivity openLoginRoute() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The start-up sets the Taiwan country that the page shows.
        for (int i = 0; i < 200 && Login.getContext() != app; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        LoginUtils.startLoginActivity(app);
        // The start-up may have opened the sign-in screen of the login SDK before.
        Intent route = Shadows.shadowOf(app).getNextStartedActivity();
        // Skips started intents until one whose data path is /login, so a screen start-up left in
        // the queue is not mistaken for the route.
        while (route != null && (route.getData() == null || !"/login".equals(route.getData().getPath()))) {
            route = Shadows.shadowOf(app).getNextStartedActivity();
        }
        ResolveInfo target = app.getPackageManager().resolveActivity(route, 0);
        // Resolving through the package manager checks that the route maps to LoginActivity, not
        // just that some intent was sent.
        assertEquals(LoginActivity.class.getName(), target.activityInfo.name);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, route).setup().get();
        // Runs work the page posted during setup before the test types into it.
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void emailPasswordSignInSavesSessionAndOpensMainTabs() throws Exception {
        LoginActivity page = openLoginRoute();
        ((EditText) page.findViewById(R.id.login_email_edit)).setText("seller@example.com");
        ((EditText) page.findViewById(R.id.login_password_edit)).setText("secret");
        page.findViewById(R.id.login_login).performClick();

        SellerGateway.Request login = awaitRequest("mtop.lazada.lsms.user.login");
        assertNotNull("no login request", login);
        // Only the flag is checked here; the credential values themselves are not compared.
        assertEquals("true", login.param("isEncrypted"));
        assertNotNull("main tabs never opened", com.sc.lazada.app.AppStartTest.startedScreen("com.sc.lazada.component.MainActivity"));
        // The user and session ids come from the gateway's start folder, so these values change if
        // that data does.
        assertEquals("2002", LoginModule.getInstance().getUserId());
        assertEquals("sid-2002", LoginModule.getInstance().getSessionId());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndAsksForACaptcha() throws Exception {
        LoginActivity page = openLoginRoute();
        // Started after the page is open; the click's requests are then looked up on this gateway,
        // whose recorded replies the test expects to fail the login.
        SellerGateway failing = SellerGateway.start(new File("src/test/resources/gateway/login_fail"));
        try {
            ((EditText) page.findViewById(R.id.login_email_edit)).setText("seller@example.com");
            ((EditText) page.findViewById(R.id.login_password_edit)).setText("wrong");
            // the page checks each field 300 ms after it changes, long before a user taps Log in
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            page.findViewById(R.id.login_login).performClick();

            // Polls up to about 10 seconds for the captcha request that the failed login should
            // lead to.
            SellerGateway.Request captcha = null;
            for (int i = 0; i < 200 && captcha == null; i++) {
                ShadowLooper.idleMainLooper();
                captcha = failing.lastRequest("mtop.lazada.lsms.user.captcha.get");
                Thread.sleep(50);
            }
            assertNotNull("no captcha request", captcha);
            assertEquals(View.VISIBLE, page.findViewById(R.id.login_veri_parent).getVisibility());
            TextView error = page.findViewById(R.id.login_password_error);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(page.getString(R.string.lazada_login_passworderror), error.getText().toString());
        } finally {
            failing.stop();
            // Sets the gateway property back to the class-wide gateway's address so later tests in
            // this class talk to it again.
            System.setProperty(SellerGateway.GATEWAY_PROPERTY, gateway.getAddress());
        }
    }

    @Test
    public void signInPageOpenedAgainShowsItsCaptchaAfterAWrongPassword() throws Exception {
        SellerGateway failing = SellerGateway.start(new File("src/test/resources/gateway/login_fail"));
        try {
            LoginActivity page = null;
            // Two rounds: the second page opens after a failure has already happened, which is the
            // case under test.
            for (int round = 0; round < 2; round++) {
                page = openLoginRoute();
                ((EditText) page.findViewById(R.id.login_email_edit)).setText("seller@example.com");
                ((EditText) page.findViewById(R.id.login_password_edit)).setText("wrong");
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                page.findViewById(R.id.login_login).performClick();
                for (int i = 0; i < 200 && failing.lastRequest("mtop.lazada.lsms.user.captcha.get") == null; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(50);
                }
                // Clearing makes the next round's wait see only the captcha request that round
                // sends, not the one from the round before.
                failing.clearRequests();
            }
            // After the loop, page is the second page. Its captcha image is polled for up to about
            // 5 seconds (100 rounds of 50 ms), since the drawable may be set only by later
            // main-looper work.
            ImageView captcha = page.findViewById(R.id.login_veri_netimag);
            for (int i = 0; i < 100 && captcha.getDrawable() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertNotNull("no captcha image on the page opened again", captcha.getDrawable());
        } finally {
            failing.stop();
            System.setProperty(SellerGateway.GATEWAY_PROPERTY, gateway.getAddress());
        }
    }

    @Test
    public void emailHistoryRowFillsTheEmail() throws Exception {
        // Two history entries are saved before the page opens, and the dropdown must show both.
        LoginModule.getInstance().switchEmail("first@example.com", null);
        LoginModule.getInstance().switchEmail("seller@example.com", null);
        LoginActivity page = openLoginRoute();
        page.findViewById(R.id.login_email_down).performClick();
        ShadowLooper.idleMainLooper();
        android.support.v7.widget.RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_recy);
        assertEquals(2, rows.getChildCount());
        // Row 1 holding the earlier address shows that the newest entry is listed first.
        rows.getChildAt(1).performClick();
        assertEquals("first@example.com", ((EditText) page.findViewById(R.id.login_email_edit)).getText().toString());
    }

    @Test
    public void forgotPasswordSendsTheResetAndShowsSuccess() throws Exception {
        LoginActivity page = openLoginRoute();
        HashMap<String, Object> params = new HashMap<>();
        params.put("emailkey", "seller@example.com");
        // Switches the page to the forgot password fragment, passing the email under the key that
        // fragment fills its field from.
        page.gotoFragment("login_forget", params, true);
        ShadowLooper.idleMainLooper();
        // The first idle attaches the fragment; the one-second advance lets delayed work such as
        // field checks run before the click.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        page.findViewById(R.id.login_forget_click).performClick();

        SellerGateway.Request reset = awaitRequest("mtop.lazada.lsms.user.password.reset");
        assertNotNull("no reset request", reset);
        assertEquals("seller@example.com", reset.param("email"));
        Dialog dialog = null;
        // Waits up to about 5 seconds for a dialog to appear after the reset request.
        for (int i = 0; i < 100 && dialog == null; i++) {
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(50);
        }
        assertNotNull("no success dialog", dialog);
    }
}
