/*
 * Robolectric tests in paused looper mode, so posted main-thread work runs only when a test idles
 * the looper. A local SellerGateway serves the whole class. pushStarted() drives the app's
 * start-up until the push client and the receive service both exist, and then each test checks one
 * path: binding the seller's alias on sign-in and dropping it on logout, channel data reaching a
 * listener, a system message turning into a notification whose tap is reported, and the resident
 * notification bar started as a foreground service.
 */
package com.sc.lazada.agoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sellercenter.taiwan.R;

import com.sc.lazada.agoo.notification.notificationbar.NotificationBarManager;
import com.sc.lazada.agoo.notification.notificationbar.service.NotificationService;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.PushChannel;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.agoo.h;

import org.android.agoo.common.MsgDO;
import org.android.agoo.control.NotifManager;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sellerserver.SellerGateway;

/** Push start-up and binding, channel data, Agoo notifications, the resident bar. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        // The relative path is resolved against the working directory, so the tests must run from
        // the module root.
        gateway = SellerGateway.start(new File("src/test/resources/gateway/start"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /** Runs the app's start-up until the push channel is up (MainJob's AgooHelper.initSDK). */
    private static ACCSClient pushStarted() throws Exception {
        // Up to 200 rounds with a 50 ms sleep each, roughly 10 s before the test gives up.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            try {
                // getAccsClient throws until start-up has created the client; the exception only
                // means "not yet" and the loop retries.
                ACCSClient client = ACCSClient.getAccsClient(AccsTaobaoHelper.defaultTag);
                // The client alone is not enough; the receive service must also be registered
                // before messages can be handled.
                if (h.getAgooMsgReceiveService() != null) {
                    // One more idle runs whatever start-up posted while registering that service.
                    ShadowLooper.idleMainLooper();
                    return client;
                }
            } catch (Exception notYet) {
            }
            Thread.sleep(50);
        }
        throw new AssertionError("push start-up never ran");
    }

    /**
     * Dispatches a login success for a made-up account, then idles so listeners posted to the main
     * looper run before the caller asserts.
     */
    private static void signIn() {
        Account account = new Account();
        account.userId = "1001";
        account.sid = "sid-1001";
        account.refreshToken = "auto-1001";
        ServiceManager.getInstance().getService(ILoginService.class).dispatchLoginSuccess("seller@example.com", account);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signInBindsTheSellerAndLogoutUnbinds() throws Exception {
        ACCSClient client = pushStarted();
        signIn();
        // The expected alias is derived by the config from user id "1001" rather than hard-coded,
        // so the test follows whatever mapping the config uses.
        String alias = ConfigManager2.getInstance().getAccsConfig().getBindUserId("1001");
        assertEquals(alias, client.getBoundUser());
        assertEquals(alias, h.getAlias());

        ServiceManager.getInstance().getService(ILoginService.class).logout("test");
        ShadowLooper.idleMainLooper();
        // After logout both the client's bound user and the stored alias must read null.
        assertNull(client.getBoundUser());
        assertNull(h.getAlias());
    }

    @Test
    public void channelDataReachesTheServiceListeners() throws Exception {
        pushStarted();
        final List<String> got = new ArrayList<>();
        // The listener is added before the data is sent, or it would miss the message.
        AgooHelper.getMessageDispatcher().addListener(new RecordingListener(got));
        Application app = RuntimeEnvironment.getApplication();

        // sendData returns the intent the channel would deliver, or null when no service is
        // registered for that service id.
        Intent push = PushChannel.sendData(app, "global-tw-sync", "1001", "d-1", "{\"sync\":1}".getBytes(StandardCharsets.UTF_8));
        assertNotNull("no service for global-tw-sync", push);
        assertEquals(LazadaAccsService.class.getName(), push.getComponent().getClassName());
        // Robolectric does not start services itself, so the test builds the target service with
        // that intent and runs its start command.
        Robolectric.buildService(LazadaAccsService.class, push).create().startCommand(0, 1);

        assertEquals(1, got.size());
        // Worked example: service id "global-tw-sync", data id "d-1" and the decoded body, joined
        // by spaces; the user id is not part of the recorded string.
        assertEquals("global-tw-sync d-1 {\"sync\":1}", got.get(0));
    }

    @Test
    public void agooSystemMessageShowsANotificationAndReportsTheClick() throws Exception {
        pushStarted();
        Application app = RuntimeEnvironment.getApplication();
        // A message with title, text, a deep link built from the app's package name, and an exts
        // object holding a type flag of 1.
        String body = "{\"title\":\"Order shipped\",\"text\":\"Order 42 is on its way\","
                + "\"url\":\"lazada://" + app.getPackageName() + "/order/detail?orderId=42\",\"exts\":{\"lazadaType\":1}}";

        Intent push = PushChannel.sendAgoo(app, "agoo-42", body);
        assertEquals(LazadaAgooService.class.getName(), push.getComponent().getClassName());
        Robolectric.buildService(LazadaAgooService.class, push).create().get().onStartCommand(push, 0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // The notification is posted asynchronously, so this polls up to 100 times at 50 ms and
        // takes the first one found.
        for (int i = 0; i < 100 && shown == null; i++) {
            ShadowLooper.idleMainLooper();
            List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
            shown = all.isEmpty() ? null : all.get(0);
            Thread.sleep(50);
        }
        assertNotNull("no notification", shown);
        assertEquals("Order shipped", Shadows.shadowOf(shown).getContentTitle().toString());

        // Sending the content intent stands in for the user tapping the notification.
        shown.contentIntent.send();
        // The click report is also written asynchronously and is polled the same way.
        for (int i = 0; i < 100 && !clicked("agoo-42"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("click not reported", clicked("agoo-42"));
    }

    /**
     * An entry counts as the click report only when its msgIds equal the given id and its status
     * is the string "8".
     */
    private static boolean clicked(String messageId) {
        for (MsgDO msg : NotifManager.reports) {
            if (messageId.equals(msg.msgIds) && "8".equals(msg.msgStatus)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void residentNotificationBarShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without a settings file the bar is expected to be enabled.
        assertTrue(NotificationBarManager.isEnabled());
        NotificationBarManager.start(app);
        // start() only queues the service intent; the test takes it and runs the service by hand.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().get();
        service.onStartCommand(started, 0, 1);

        // The bar is shown as a foreground notification, and its title is compared with the string
        // resource so the check follows the current locale.
        Notification bar = Shadows.shadowOf(service).getLastForegroundNotification();
        assertNotNull(bar);
        assertEquals(app.getString(R.string.lazada_me_show_notification_bar_title),
                Shadows.shadowOf(bar).getContentTitle().toString());
    }

    /**
     * Records only onData; every other callback is left empty.
     */
    private static class RecordingListener implements AccsDataListener {
        private final List<String> got;

        RecordingListener(List<String> got) {
            this.got = got;
        }

        @Override
        public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo info) {
            // The payload bytes are decoded as UTF-8 before being joined into the recorded line.
            got.add(serviceId + " " + dataId + " " + new String(data, StandardCharsets.UTF_8));
        }

        @Override
        public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info) {
        }

        @Override
        public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info) {
        }

        @Override
        public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo info) {
        }

        @Override
        public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo info) {
        }

        @Override
        public void onAntiBrush(boolean blocked, TaoBaseService.ExtraInfo info) {
        }

        @Override
        public void onConnected(TaoBaseService.ConnectInfo info) {
        }

        @Override
        public void onDisconnected(TaoBaseService.ConnectInfo info) {
        }
    }
}
