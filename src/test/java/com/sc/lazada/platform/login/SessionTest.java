package com.sc.lazada.platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.sc.lazada.platform.ad.SplashActivity;
import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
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

import sellerserver.SellerGateway;

/** A5 session renewal through the login SDK, A7 log out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SessionTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/start"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /** Runs the start-up until the login SDK is set up for this app. */
    private static void loginSdkReady() throws InterruptedException {
        for (int i = 0; i < 200 && (Login.session == null || Login.getContext() != RuntimeEnvironment.getApplication()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("login SDK never set up", Login.getContext() == RuntimeEnvironment.getApplication());
    }

    @Test
    public void expiredSessionIsRenewedWithTheAutoLoginToken() throws Exception {
        loginSdkReady();
        LoginReturnData expired = new LoginReturnData();
        expired.userId = "1001";
        expired.autoLoginToken = "auto-1001";
        Login.session.save(expired);

        // What MTOP does when the gateway answers that the session expired.
        MtopLoginAdapter.getInstance().login(null, false);

        for (int i = 0; i < 200 && !"sid-1002".equals(LoginModule.getInstance().getSessionId()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        SellerGateway.Request renew = gateway.lastRequest("mtop.global.user.login.sdk.autoLogin");
        assertNotNull("no auto-login", renew);
        assertEquals("auto-1001", renew.param("token"));
        assertEquals("sid-1002", LoginModule.getInstance().getSessionId());
    }

    @Test
    public void logoutClearsTheSessionAndSplashAsksToSignInAgain() throws Exception {
        loginSdkReady();
        Account account = new Account();
        account.userId = "1001";
        account.sid = "sid-1001";
        account.refreshToken = "auto-1001";
        ILoginService service = ServiceManager.getInstance().getService(ILoginService.class);
        service.dispatchLoginSuccess("seller@example.com", account);
        assertEquals("auto-1001", LoginModule.getInstance().getToken());

        service.logout("me");
        assertTrue(TextUtils.isEmpty(LoginModule.getInstance().getToken()));

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(next);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
