/*
 * Tests session handling through the login SDK, with a fresh SellerGateway per test whose data
 * folder decides the server's replies. signIn waits for the SDK, logs out, goes from the splash
 * screen through the SDK sign-in screen to the main tabs, and discards any other started screens.
 * chatRequest then sends a session-bound request the way the chat kit does and waits for its
 * answer. The tests cover renewal with the auto-login token, a refused renewal, log out followed
 * by signing in again, the web session cookie, and a failed renewal tried again.
 */
package com.sc.lazada.platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.alibaba.sellercenter.taiwan.R;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.sc.lazada.app.AppStartTest;
import com.sc.lazada.component.UiTestSupport;
import com.sc.lazada.im.connection.MtopConnectionImpl;
import com.sc.lazada.net.mtop.MtopManager;
import com.sc.lazada.platform.ad.SplashActivity;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.login4android.Login;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import sellerserver.SellerGateway;

/** Session renewal through the login SDK, log out, the session's cookies for web pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SessionTest {

    private static final String PLUGIN_PAGE = "https://m.seller.example/help";
    /**
     * Each test starts its own gateway, through serve or directly, and the After method stops it.
     */
    private SellerGateway gateway;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopGateway() {
        gateway.stop();
    }

    private void serve(String folder) throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/" + folder));
    }

    /** Runs the start-up until the login SDK is set up for this app. */
    private static void loginSdkReady() throws InterruptedException {
        // Ready means both that the SDK session object exists and that the SDK's context is the
        // app. Waits up to about 10 seconds (200 rounds of 50 ms).
        for (int i = 0; i < 200 && (Login.session == null || Login.getContext() != RuntimeEnvironment.getApplication()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("login SDK never set up", Login.getContext() == RuntimeEnvironment.getApplication());
    }

    /**
     * A seller who signed in and whose session has since run out (the gateway no longer takes it); the
     * auto-login token is kept. Signing in first also ends any renewal the start-up's own requests began.
     */
    private static void expiredSession() throws InterruptedException {
        signIn();
        MtopManager.getMtop().ei(null, null);
    }

    /** A request that needs the session, sent the way the chat kit sends it; returns its answer. */
    private static Map<String, Object> chatRequest() throws InterruptedException {
        // The keys mirror what the chat kit passes; needSession is what ties this request to the
        // session under test.
        Map<String, Object> request = new HashMap<>();
        request.put("apiName", "mtop.global.messagebox.app.seller.inboxView.queryTreeInfo");
        request.put("apiVersion", "1.0");
        request.put("needSession", true);
        request.put("requestData", "{}");
        request.put("requestMode", "post");
        final AtomicReference<Map<String, Object>> answer = new AtomicReference<>();
        // The callback copies the code into the result map so a test can read the code and the
        // reply from one map.
        new MtopConnectionImpl().onAsyncRequest(request, (code, result) -> {
            result.put("code", code);
            answer.set(result);
        });
        // Polls up to about 10 seconds for the callback.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull("the request never got an answer", answer.get());
        return answer.get();
    }

    /** Signs in on the login screen the app started, as the seller would; returns once the main tabs open. */
    private static void signInOn(Intent login) throws InterruptedException {
        assertNotNull("no sign-in screen", login);
        Activity screen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.account_login_account)).setText("seller@example.com");
        ((EditText) screen.findViewById(R.id.account_login_password)).setText("secret");
        screen.findViewById(R.id.account_login_submit).performClick();
        // Returns only after the main tabs were started, so the session is in place for the
        // caller.
        assertNotNull("main tabs never opened", AppStartTest.startedScreen("com.sc.lazada.component.MainActivity"));
    }

    private static Intent signInScreen() throws InterruptedException {
        return AppStartTest.startedScreen(UserLoginActivity.class.getName());
    }

    /** Signs in from the launch screen; the screens started until the main tabs opened are passed over. */
    private static void signIn() throws InterruptedException {
        loginSdkReady();
        LoginModule.getInstance().logout();
        Robolectric.buildActivity(SplashActivity.class).setup();
        signInOn(signInScreen());
        // Drains the remaining started screens, so later checks for a started sign-in screen see
        // only screens started after this sign-in.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void expiredSessionIsRenewedWithTheAutoLoginTokenAndTheRequestAnswered() throws Exception {
        serve("session_expired");
        expiredSession();

        Map<String, Object> answer = chatRequest();

        // A 200 code with syncItems in the reply means the request got its answer after the
        // renewal instead of failing.
        assertEquals(200, answer.get("code"));
        assertTrue(String.valueOf(answer.get("responseData")).contains("syncItems"));
        // The renewal must use the kept auto-login token, and the retried request must carry the
        // new session id sid-1002.
        assertEquals("auto-1001", gateway.lastRequest("mtop.global.user.login.sdk.autoLogin").param("token"));
        assertEquals("sid-1002", gateway.lastRequest("mtop.global.messagebox.app.seller.inboxView.queryTreeInfo").headers.get("x-sid"));
        assertEquals("sid-1002", LoginModule.getInstance().getSessionId());
    }

    @Test
    public void refusedRenewalGivesTheRequestItsErrorAndShowsSignIn() throws Exception {
        serve("session_refused");
        expiredSession();

        Map<String, Object> answer = chatRequest();

        // With the renewal refused, the request gets the gateway's session-expired return code,
        // and a sign-in screen must be started.
        assertEquals(2000, answer.get("code"));
        assertEquals(SellerGateway.SESSION_EXPIRED, answer.get("retCode"));
        assertNotNull(signInScreen());
    }

    @Test
    public void logoutShowsSignInAndSigningInAgainOpensTheMainTabs() throws Exception {
        serve("session");
        signIn();

        ServiceManager.getInstance().getService(ILoginService.class).logout(null);

        Intent login = signInScreen();
        assertNotNull("no sign-in screen after logout", login);
        // the login SDK sends the logout on its own thread
        assertTrue(UiTestSupport.until(() -> gateway.lastRequest("mtop.global.user.login.sdk.logout") != null));
        // The logout request must carry the session that was in use.
        assertEquals("sid-1001", gateway.lastRequest("mtop.global.user.login.sdk.logout").param("sid"));
        assertNull(Login.getSid());
        signInOn(login);
        // Signing in again gives the same session id, sid-1001, from the session folder's reply.
        assertEquals("sid-1001", Login.getSid());
    }

    @Test
    public void webPagesCarryTheSessionCookieUntilLogout() throws Exception {
        serve("session");
        signIn();
        // After sign-in, the web cookie store holds the session id for the page address.
        assertEquals("sid=sid-1001", CookieManager.getInstance().getCookie(PLUGIN_PAGE));

        ServiceManager.getInstance().getService(ILoginService.class).logout(null);
        assertNull(CookieManager.getInstance().getCookie(PLUGIN_PAGE));
    }

    @Test
    public void renewalThatFailedIsTriedAgainOnTheNextRequest() throws Exception {
        // Copies the session_expired data into a temporary folder, leaving out the auto-login
        // reply, so the first renewal finds no reply.
        File data = folder.newFolder("session_expired");
        File renewal = new File("src/test/resources/gateway/session_expired/mtop.global.user.login.sdk.autoLogin.json");
        for (File file : renewal.getParentFile().listFiles()) {
            if (!file.equals(renewal)) {
                Files.copy(file.toPath(), new File(data, file.getName()).toPath());
            }
        }
        gateway = SellerGateway.start(data);
        expiredSession();
        // This first answer is ignored; the request only sets off a renewal that cannot succeed.
        chatRequest();

        // The auto-login reply is added only now. A session of sid-1002 afterwards shows the
        // renewal was tried again on the next request.
        Files.copy(renewal.toPath(), new File(data, renewal.getName()).toPath());
        Map<String, Object> answer = chatRequest();

        assertEquals(200, answer.get("code"));
        assertEquals("sid-1002", LoginModule.getInstance().getSessionId());
    }
}
