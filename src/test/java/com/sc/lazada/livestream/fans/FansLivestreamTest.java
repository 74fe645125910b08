/*
 * Opens the fans' viewer room against the local gateway's live folder and checks the live-detail
 * request and the shop, room id and location it shows, on Wi-Fi and on mobile data. openRoomOn
 * idles start-up, signs a seller in, registers media info for the stream URL so the shadow media
 * player can prepare it, sets the active network, and then polls until the room title has text.
 * Two further tests send the latest-chat request directly and check its liveUuid, and check that a
 * blacklisted device model gets hardware decoding turned off.
 */
package com.sc.lazada.livestream.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.sc.lazada.livestream.R;
import com.sc.lazada.livestream.common.config.HwCodecConfig;
import com.sc.lazada.livestream.fans.mtop.LastChatMsgRequest;
import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import sellerserver.SellerGateway;

/** The viewer room loads its live detail from the server and shows the shop, room and counts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FansLivestreamTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/live"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /**
     * Returns null when the id is missing or not a TextView, so callers can poll before layout.
     */
    private static TextView text(FansLivestreamActivity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? (TextView) view : null;
    }

    /** Signs in, opens the viewer room on the given network and waits until its title is filled. */
    private static FansLivestreamActivity openRoomOn(int networkType) throws Exception {
        // Fifty fixed rounds of idling and about 20 ms of sleep let start-up settle before
        // sign-in.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Account account = new Account();
        account.userId = "1001";
        account.realSellerId = "2001";
        account.sid = "sid-1001";
        ServiceManager.getInstance().getService(ILoginService.class).dispatchLoginSuccess("seller@example.com", account);

        // ShadowMediaPlayer prepares only sources it has info for; this one gets a 60000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/live-88.flv"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the network type differs between the two room tests; both report a connected,
        // available network.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));

        FansLivestreamActivity activity = Robolectric.buildActivity(FansLivestreamActivity.class).setup().get();
        // Polls up to 300 rounds, about 3 s of sleeps, until the title view exists and holds text.
        for (int i = 0; i < 300 && (text(activity, R.id.room_title) == null || text(activity, R.id.room_title).length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void roomShowsTheLiveDetailFromTheServer() throws Exception {
        FansLivestreamActivity activity = openRoomOn(ConnectivityManager.TYPE_WIFI);

        SellerGateway.Request request = gateway.lastRequest("mtop.lazada.live.query");
        assertNotNull("no live detail request", request);
        // The activity is started with no extras, yet the request must name this fixed uuid.
        assertEquals("a5fdbbff-dcbc-4dac-8812-9e8afb0cdb97", request.param("liveUuid"));
        assertEquals("Tea Shop", text(activity, R.id.room_title).getText().toString());
        assertEquals("ID: 88", text(activity, R.id.room_id).getText().toString());
        assertEquals("Taipei", text(activity, R.id.location_title).getText().toString());
    }

    @Test
    public void latestChatRequestAsksForTheGivenRoom() throws Exception {
        // The request is fired without awaiting it; the gateway is polled until it records the
        // call.
        new LastChatMsgRequest("room-88", null).execute();
        for (int i = 0; i < 300 && gateway.lastRequest("mtop.lazada.live.interactive.chatmsg.lastest.query") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals("room-88", gateway.lastRequest("mtop.lazada.live.interactive.chatmsg.lastest.query").param("liveUuid"));
    }

    @Test
    public void aModelOnTheCodecBlacklistHasHardwareDecodingTurnedOff() {
        // Robolectric resets ShadowBuild between tests; the blacklist is updated after the model
        // is set, and the check then reads the result.
        ShadowBuild.setModel("MI 6");
        new HwCodecConfig().updateBlacklist();

        assertTrue(HwCodecConfig.shouldDisableHwCodec());
    }

    @Test
    public void roomShowsTheLiveDetailOnMobileData() throws Exception {
        FansLivestreamActivity activity = openRoomOn(ConnectivityManager.TYPE_MOBILE);

        // On mobile data the room must still lay out and show the same shop title.
        assertNotNull("room not laid out", text(activity, R.id.room_title));
        assertEquals("Tea Shop", text(activity, R.id.room_title).getText().toString());
    }
}
