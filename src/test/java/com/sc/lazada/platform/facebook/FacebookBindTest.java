/*
 * Drives FacebookMgr against a local SellerGateway started from a recorded folder. A fake Facebook
 * access token is installed, then bind and unbind each run with a callback that records the
 * outcome. After each call the gateway's newest request for that API is read and its parameters
 * checked against the token.
 */
package com.sc.lazada.platform.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.facebook.AccessToken;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import sellerserver.SellerGateway;

/** Binding the Facebook account tells the server; unbinding tells it and signs out of Facebook. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FacebookBindTest {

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
     * Polls for up to about 10 seconds (200 rounds of 50 ms). Each round runs queued main-looper
     * tasks, because in paused looper mode they never run on their own. Returns null if no
     * callback fired, and the TRUE assertion then fails.
     */
    private static Boolean await(final Boolean[] result) throws InterruptedException {
        for (int i = 0; i < 200 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return result[0];
    }

    /**
     * Adapts the one-slot array to the callback: success stores true and failure stores false, so
     * null means still pending.
     */
    private static FacebookMgr.Callback into(final Boolean[] result) {
        return new FacebookMgr.Callback() {
            @Override
            public void onSuccess() {
                result[0] = true;
            }

            @Override
            public void onFailed() {
                result[0] = false;
            }
        };
    }

    @Test
    public void bindThenUnbind() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The token Facebook hands back after the user signs in there.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app", "fb-user-9",
                Arrays.asList("public_profile", "pages_show_list"), null, null, null, null, null));

        // Each call gets its own slot, so the unbind wait cannot be satisfied by the bind result.
        Boolean[] bound = new Boolean[1];
        FacebookMgr.getInstance().bind(activity, null, into(bound));
        assertEquals(Boolean.TRUE, await(bound));
        SellerGateway.Request bind = gateway.lastRequest("mtop.lazada.lsms.social.account.bind");
        assertNotNull(bind);
        assertEquals("fb-user-9", bind.param("extId"));
        assertEquals("fb-token", bind.param("accessToken"));

        Boolean[] unbound = new Boolean[1];
        FacebookMgr.getInstance().unbind(activity, null, into(unbound));
        assertEquals(Boolean.TRUE, await(unbound));
        assertEquals("fb-user-9", gateway.lastRequest("mtop.lazada.lsms.social.account.unbind").param("extId"));
        // Unbinding must also clear the SDK's current token, which the test installed at the
        // start.
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
