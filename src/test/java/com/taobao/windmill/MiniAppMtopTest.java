/*
 * Checks that a script's mtop request goes to the gateway with its data and client user agent, and
 * that the gateway's reply comes back to the script. Each test starts the support and launches the
 * app. It then sends a "sendMtop.request" bridge call naming the API, version and data, waits for
 * the callback, and inspects the gateway's last request for that API.
 */
package com.taobao.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.rt.util.WMLEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sellerserver.SellerGateway;

/** The script's mtop request goes to the gateway and its reply back to the script. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniAppMtopTest {
    private final MiniAppTestSupport support = new MiniAppTestSupport();

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void scriptMtopRequestReachesGatewayAndAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        support.start(app, null);
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);

        // The data object carries shopId "7", which the gateway should receive in the request's
        // data.
        MiniAppTestSupport.callBridge(activity, "sendMtop.request",
                "{\"api\":\"mtop.seller.miniapp.shop.get\",\"v\":\"1.0\",\"data\":{\"shopId\":\"7\"}}", "m1");
        MiniAppTestSupport.awaitCallback(activity, "m1", 15000);

        SellerGateway.Request sent = support.gateway.lastRequest("mtop.seller.miniapp.shop.get");
        assertNotNull(sent);
        // The sent data is a JSON string, so it is parsed before shopId is read.
        assertEquals("7", JSON.parseObject(sent.data).getString("shopId"));
        JSONObject result = MiniAppTestSupport.callbackResult(activity, "m1");
        assertEquals("SUCCESS", result.getString("status"));
        // "Demo shop" is the gateway's reply for this API, passed through to the script under
        // data.
        assertEquals("Demo shop", result.getJSONObject("data").getString("shopName"));
    }

    @Test
    public void scriptMtopRequestCarriesTheClientUserAgent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        support.start(app, null);
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);

        MiniAppTestSupport.callBridge(activity, "sendMtop.request",
                "{\"api\":\"mtop.seller.miniapp.shop.get\",\"v\":\"1.0\",\"data\":{\"shopId\":\"7\"}}", "m2");
        MiniAppTestSupport.awaitCallback(activity, "m2", 15000);

        SellerGateway.Request sent = support.gateway.lastRequest("mtop.seller.miniapp.shop.get");
        // The user agent must be set, so the equality below cannot pass with both sides null.
        assertNotNull(WMLEnv.userAgentString);
        // The request's x-ua header must equal the client's user agent string exactly.
        assertEquals(WMLEnv.userAgentString, sent.headers.get("x-ua"));
    }
}
