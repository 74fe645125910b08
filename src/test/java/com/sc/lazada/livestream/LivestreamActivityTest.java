/*
 * Drives the full-screen live viewer against the local gateway's live folder. The test waits for
 * start-up to bind the push channel, signs a seller in, adds a listener that unregisters itself
 * while a message is being delivered, and then opens the viewer with room JSON in its intent. It
 * checks the title and count, sends a chat line through the input dialog, and finally pushes an
 * end packet through the channel. It then waits until the survey panel shows and checks that the
 * survey request carried the signed-in user's id.
 */
package com.sc.lazada.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sc.lazada.livestream.common.powermsg.AccsReceiverService;
import com.sc.lazada.livestream.powermsg.MessageReceiver;
import com.sc.lazada.livestream.powermsg.MessageReceiverImpl;
import com.sc.lazada.livestream.powermsg.PowerMessageService;
import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.accs.PushChannel;
import com.taobao.tao.powermsg.common.PowerMessage;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import sellerserver.SellerGateway;

/**
 * The full-screen viewer shows the room it was opened with, echoes a sent chat line and fetches the survey when
 * the live ends, also when another listener (the workbench preview) leaves the channel on that message.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LivestreamActivityTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Shared across the class; the live folder holds the answers for the APIs this viewer
        // calls.
        gateway = SellerGateway.start(new File("src/test/resources/gateway/live"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /**
     * Robolectric only records service starts, so each round runs the main looper and then builds
     * and starts every recorded AccsReceiverService. Other recorded services are drained and
     * dropped. The 20 ms sleep lets background threads progress between rounds.
     */
    private static void idle(int rounds) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Intent started;
            while ((started = Shadows.shadowOf(app).getNextStartedService()) != null) {
                if (AccsReceiverService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(AccsReceiverService.class, started).create().startCommand(0, 1);
                }
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void liveRoomShowsItsInfoAndTheSurveyWhenTheLiveEnds() throws Exception {
        // the start-up binds the push channel that carries the live channel
        for (int i = 0; i < 500 && PushChannel.serviceFor("lazada-powermsg") == null; i++) {
            idle(1);
        }
        // The same user id 1001 is passed with the end packet below and is expected as the survey
        // request's sellerId.
        Account account = new Account();
        account.userId = "1001";
        account.realSellerId = "2001";
        account.sid = "sid-1001";
        ServiceManager.getInstance().getService(ILoginService.class).dispatchLoginSuccess("seller@example.com", account);
        // Gives the login dispatch time to reach its listeners before the viewer is built.
        idle(20);
        // Leaves on the end message as the workbench preview does; hash 0 puts it ahead of the viewer in the set.
        final MessageReceiver receiver = PowerMessageService.getInstance().getMessageReceiver();
        // Unregistering from inside the callback changes the listener set while it is being
        // delivered; the viewer must still receive the end message for the survey to show.
        receiver.registerListener(new MessageReceiverImpl.OnPowerMessageListener() {
            @Override
            public void onReceivePowerMessage(PowerMessage message) {
                receiver.unregisterListener(this);
            }

            @Override
            public int hashCode() {
                return 0;
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivestreamActivity.class);
        // The room's uuid is the topic the end packet names, and its online count of 1234 is
        // expected to show with a grouping comma.
        intent.putExtra(LivestreamActivity.PARAM_MODE, LivestreamActivity.MODE_LIVESTREAM);
        intent.putExtra(LivestreamActivity.PARAM_LIVE_STREAM_INFO, "{\"uuid\":\"live-1\",\"title\":\"Flash sale\","
                + "\"onlineCount\":1234,\"roomStatus\":\"Online\","
                + "\"streams\":[{\"status\":\"Online\",\"liveUrl\":\"http://127.0.0.1:1/live-1.flv\"}]}");
        LivestreamActivity activity = Robolectric.buildActivity(LivestreamActivity.class, intent).setup().get();
        idle(10);

        assertEquals("Flash sale", ((TextView) activity.findViewById(R.id.anchor_name)).getText().toString());
        assertEquals("1,234 watching", ((TextView) activity.findViewById(R.id.watching_num)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.survey_panel).getVisibility());

        // Tapping the input bar opens a dialog holding the real edit field and send button, which
        // is reached as Robolectric's latest dialog.
        activity.findViewById(R.id.input_edit_text).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_text)).setText("Hello");
        input.findViewById(R.id.send_btn).performClick();
        idle(5);
        // Only the end of the chat item is checked: two spaces and the message, after whatever
        // prefix the item adds.
        assertTrue(((TextView) activity.findViewById(R.id.taolive_chat_item_content)).getText().toString().endsWith("  Hello"));

        // The end packet carries business code 109, the room uuid as topic, type 10001, and a
        // Base64 payload whose JSON type is endLiveVideo.
        JSONObject end = new JSONObject();
        end.put("bizCode", 109);
        end.put("topic", "live-1");
        end.put("type", 10001);
        end.put("data", android.util.Base64.encodeToString("{\"type\":\"endLiveVideo\"}".getBytes(), android.util.Base64.NO_WRAP));
        // The packet goes into the channel as if it came from the server; it reaches the viewer
        // only when the idle rounds below run the receiver service.
        assertNotNull(PushChannel.sendData(RuntimeEnvironment.getApplication(), "lazada-powermsg", "1001", "d-2", end.toString().getBytes()));
        // Polls for up to 200 rounds, about 4 s of sleeps, rather than waiting a fixed time.
        for (int i = 0; i < 200 && activity.findViewById(R.id.survey_panel).getVisibility() != View.VISIBLE; i++) {
            idle(1);
        }

        // The survey is requested with userId 1001 as sellerId, not realSellerId 2001.
        assertEquals("1001", gateway.lastRequest(LivestreamConstants.GET_SURVEY_INFO_API).param("sellerId"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.survey_panel).getVisibility());
    }
}
