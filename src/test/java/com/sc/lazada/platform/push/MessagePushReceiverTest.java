/*
 * Sends push broadcasts to the app's manifest receiver and checks their effect on the unread
 * counts HintManager keeps and on the gateway. A transparent-data message sets a category's count.
 * A click then lowers that count by one and reports the message as read.
 */
package com.sc.lazada.platform.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.sc.lazada.platform.hint.HintManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;

import sellerserver.SellerGateway;

/** Push click and badge broadcasts reach the manifest receiver. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessagePushReceiverTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/start"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    private static void broadcast(String action, HashMap<String, String> data) {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package keeps the broadcast inside the app. The push data goes as a HashMap
        // extra under the key the receiver reads.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        intent.putExtra("fcm_dk", data);
        app.sendBroadcast(intent);
        // Runs the delivery, which is queued on the paused main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void badgeCountThenClickLowersUnreadAndReportsTheRead() throws Exception {
        HashMap<String, String> count = new HashMap<>();
        // With these fields, the message sets the order category's unread count to 3.
        count.put("type", "1");
        count.put("cCode", "order");
        count.put("count", "3");
        broadcast("com.alibaba.mobileim.fcm.transparent_data", count);
        assertEquals(3, HintManager.getInstance().getCategoryUnread("order"));

        HashMap<String, String> click = new HashMap<>();
        click.put("cCode", "order");
        click.put("msgId", "m-7");
        broadcast("com.alibaba.mobileim.fcm.click", click);
        // The click lowers the count from 3 to 2.
        assertEquals(2, HintManager.getInstance().getCategoryUnread("order"));

        SellerGateway.Request read = null;
        // Polls up to about 5 seconds (100 rounds of 50 ms) for the read report.
        for (int i = 0; i < 100 && read == null; i++) {
            read = gateway.lastRequest("mtop.alibaba.iopnotify.message.read");
            Thread.sleep(50);
        }
        assertNotNull("read not reported", read);
        assertEquals("m-7", read.param("msgId"));
        assertEquals("order", read.param("categoryCode"));
    }
}
