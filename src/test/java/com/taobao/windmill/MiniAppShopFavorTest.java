/*
 * Drives the eBizCapability.favorShop bridge call of a launched mini-app under Robolectric and
 * checks its three outcomes. The positive button leads to a favor request at the seller gateway
 * carrying the shop id. The negative button answers USER_CANCELED and sends no request, and
 * cancelling the dialog also answers USER_CANCELED. setUp starts the gateway, package server and
 * container, then launches the app's activity, and tearDown stops the servers. The helper answer
 * waits for the alert dialog, clicks one button, then waits for the worker's callback.
 */
package com.taobao.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.bundle.WMLActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Following a shop from a mini-app asks the user first; only an agreed follow reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniAppShopFavorTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own support,
     * gateway and data folder.
     */
    private final MiniAppTestSupport support = new MiniAppTestSupport();
    private WMLActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null extra adds no fields, so the app info holds only the id, name, version, type and
        // zip URL.
        support.start(app, null);
        activity = MiniAppTestSupport.launch(app, null);
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * Calls favorShop for shop 9001, waits up to 5 s for a dialog, clicks the given button, then
     * waits up to 10 s for the callback. await returns quietly on timeout, so if no dialog ever
     * shows, getLatestAlertDialog gives null and the click fails with a NullPointerException.
     */
    private void answer(final String callbackId, int button) throws InterruptedException {
        MiniAppTestSupport.callBridge(activity, "eBizCapability.favorShop", "{\"id\":\"9001\"}", callbackId);
        MiniAppTestSupport.await(new MiniAppTestSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 5000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        MiniAppTestSupport.await(new MiniAppTestSupport.Condition() {
            @Override
            public boolean holds() {
                return MiniAppTestSupport.callbackResult(activity, callbackId) != null;
            }
        }, 10000);
    }

    @Test
    public void agreedFollowIsSentToServer() throws Exception {
        answer("f1", DialogInterface.BUTTON_POSITIVE);

        assertNotNull(MiniAppTestSupport.callbackResult(activity, "f1"));
        // The data of the last favor request is parsed as JSON: the bridge param "id" must reach
        // the server as shopId.
        assertEquals("9001", JSON.parseObject(support.gateway.lastRequest("mtop.taobao.miniapp.shop.favor").data)
                .getString("shopId"));
    }

    @Test
    public void declinedFollowAnswersCanceledAndSendsNothing() throws Exception {
        answer("f2", DialogInterface.BUTTON_NEGATIVE);

        assertEquals("USER_CANCELED", MiniAppTestSupport.callbackResult(activity, "f2").getString("status"));
        // Null means this test's gateway recorded no favor request at all.
        assertNull(support.gateway.lastRequest("mtop.taobao.miniapp.shop.favor"));
    }

    @Test
    public void dismissedFollowDialogAnswersCanceled() throws Exception {
        MiniAppTestSupport.callBridge(activity, "eBizCapability.favorShop", "{\"id\":\"9001\"}", "f3");
        MiniAppTestSupport.await(new MiniAppTestSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 5000);
        // cancel() takes the dialog's cancel path, as a back press would, rather than either
        // button.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        MiniAppTestSupport.awaitCallback(activity, "f3", 10000);

        assertNotNull(MiniAppTestSupport.callbackResult(activity, "f3"));
        assertEquals("USER_CANCELED", MiniAppTestSupport.callbackResult(activity, "f3").getString("status"));
    }
}
