/*
 * Exercises the workbench live card outside its fragment: a plain Activity hosts a card with a
 * container, and a LivestreamManager built on them fetches the seller's room from the local
 * gateway. The first test waits for a subscribe packet on the live channel, pushes an end event
 * back, and expects an empty container and the ROOM_END status. The second checks that pausing
 * removes the player view and resuming restores it. Both tests go through openPreview, which also
 * binds the channel and signs in.
 */
package com.sc.lazada.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sc.lazada.livestream.common.powermsg.AccsReceiverService;
import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.PushChannel;

import org.json.JSONObject;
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

/** The workbench preview plays the seller's live room and closes on the live channel's end event. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LivestreamPreviewTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Shared across the class and served from the same live folder as the viewer test.
        gateway = SellerGateway.start(new File("src/test/resources/gateway/live"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /** Idles the main looper and runs the live channel service for each start it got, as the OS would. */
    private static void idle(int rounds) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Intent started;
            while ((started = Shadows.shadowOf(app).getNextStartedService()) != null) {
                // Recorded starts of other services are drained and ignored.
                if (AccsReceiverService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(AccsReceiverService.class, started).create().startCommand(0, 1);
                }
            }
            Thread.sleep(20);
        }
    }

    /** The packet the app sent up the live channel for op, or null. */
    private static JSONObject sent(String op) throws Exception {
        // Sent requests are scanned in order, so the first packet with a matching op wins; each
        // request's bytes are parsed as JSON.
        for (ACCSManager.AccsRequest request : PushChannel.sent) {
            JSONObject packet = new JSONObject(new String(request.data));
            if (op.equals(packet.optString("op"))) {
                return packet;
            }
        }
        return null;
    }

    /** Signs the seller in and lets the workbench card fetch its live room, as FragmentWorkbench does. */
    private static LivestreamManager openPreview(FrameLayout[] containerOut) throws Exception {
        // the start-up binds the push channel that carries the live channel
        for (int i = 0; i < 500 && PushChannel.serviceFor("lazada-powermsg") == null; i++) {
            idle(1);
        }
        // realSellerId 2001 is what the live-list request must carry, while userId 1001 addresses
        // the pushed end event.
        Account account = new Account();
        account.userId = "1001";
        account.realSellerId = "2001";
        account.sid = "sid-1001";
        ServiceManager.getInstance().getService(ILoginService.class).dispatchLoginSuccess("seller@example.com", account);
        idle(20);

        // A bare Activity is enough as host: a RelativeLayout card holds the container that the
        // manager fills.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout card = new RelativeLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        card.addView(container);
        activity.setContentView(card);

        LivestreamManager manager = new LivestreamManager(activity, container);
        // The fetch is asynchronous; the container's first child marks the room as loaded and is
        // polled for up to 200 idle rounds.
        manager.fetchLivestreamInfo();
        for (int i = 0; i < 200 && container.getChildCount() == 0; i++) {
            idle(1);
        }
        // The container goes out through a one-element array because the method already returns
        // the manager.
        containerOut[0] = container;
        return manager;
    }

    @Test
    public void previewPlaysTheOnlineRoomAndClosesWhenTheLiveEnds() throws Exception {
        FrameLayout[] holder = new FrameLayout[1];
        LivestreamManager manager = openPreview(holder);
        FrameLayout container = holder[0];
        // The live list is requested with realSellerId, not userId.
        assertEquals("2001", gateway.lastRequest("mtop.lazada.lsms.livestream.getlivelist").param("sellerId"));
        assertEquals(1, container.getChildCount());
        assertTrue(manager.isVideoStarted());

        // The subscribe for the room can go out some rounds after the video starts, so it is
        // polled for.
        for (int i = 0; i < 200 && sent("subscribe") == null; i++) {
            idle(1);
        }
        JSONObject subscribe = sent("subscribe");
        assertNotNull("no subscribe on the live channel", subscribe);
        assertEquals("live-1", subscribe.getString("topic"));

        JSONObject end = new JSONObject();
        end.put("bizCode", 109);
        end.put("topic", "live-1");
        end.put("type", 10001);
        end.put("data", android.util.Base64.encodeToString("{\"type\":\"endLiveVideo\"}".getBytes(), android.util.Base64.NO_WRAP));
        Application app = RuntimeEnvironment.getApplication();
        // Delivery happens in the idle rounds below, which poll until the preview takes its view
        // out of the container.
        assertNotNull("no service for the live channel", PushChannel.sendData(app, "lazada-powermsg", "1001", "d-1", end.toString().getBytes()));
        for (int i = 0; i < 200 && container.getChildCount() != 0; i++) {
            idle(1);
        }

        assertEquals(0, container.getChildCount());
        assertEquals(LivestreamStatus.ROOM_END, manager.getRoomStatus());
    }

    @Test
    public void previewComesBackAfterAPause() throws Exception {
        FrameLayout[] holder = new FrameLayout[1];
        LivestreamManager manager = openPreview(holder);
        assertEquals(1, holder[0].getChildCount());

        // Pause and resume act at once, with no idling: the player view is removed and then put
        // back, and playback counts as started again.
        manager.onPause();
        assertEquals(0, holder[0].getChildCount());
        manager.onResume();
        assertEquals(1, holder[0].getChildCount());
        assertTrue(manager.isVideoStarted());
        manager.onDestroy();
    }
}
