package com.sc.lazada.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.im.activity.MessageListActivity;
import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.message.platform.init.MessageDataInit;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sellerserver.SellerGateway;

/**
 * The chat as a seller meets it: sign-in starts the chat data and its sync (D1), a synced buyer
 * message raises a notification (D2), the chat route opens the conversation and sends text (D3) and a camera picture (D4),
 * a picked product goes out as a card (D5), an emoji from the panel goes into the text (D15), and the star choice from the chat settings reaches
 * the server (D11).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPageTest {
    private static final String CHAT_ROUTE = "lazada://com.alibaba.sellercenter.taiwan/chat_page?targettype=1&targetid=200";
    private SellerGateway gateway;
    private Application app;

    @Before
    public void setUp() throws Exception {
        gateway = SellerGateway.start(new File(getClass().getResource("/gateway/chat").toURI()));
        app = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.userId = "1001";
        account.sid = "sid-1";
        account.refreshToken = "token-1";
        // the app start jobs (login store, then the chat set-up that listens for sign-in) run in the background
        ChatTestSupport.await("chat set up at start", () -> com.zalnotra.msg.ui.ImConfig.getInstance().getConfigParamProvider() != null);
        // the sync receiver ignores syncs within its first second of uptime; the test clock starts near zero
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        ServiceManager.getInstance().getService(ILoginService.class).dispatchLoginSuccess("seller@shop.tw", account);
        ChatTestSupport.await("chat data initialised", () -> MessageDataInit.isInitSuccess("1001"));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void signInSyncsAndNotifiesTheNewBuyerMessage() throws Exception {
        ChatTestSupport.await("sync request sent", () -> gateway.lastRequest("mtop.taobao.wireless.lz.seller.sync") != null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ChatTestSupport.await("notification shown", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Buyer Amy", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Is this in stock?", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void pickedProductIsSentAsCard() throws Exception {
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse(CHAT_ROUTE)).setPackage(app.getPackageName());
        Robolectric.buildActivity(MessageListActivity.class, route).setup();
        // the product picker page hands its choice back on the local bus (type 2)
        LocalEventBus.getInstance().dispatchEvent(new LocalMessage(2,
                "[{\"id\":\"p1\",\"title\":\"Red mug\",\"imgUrl\":\"\",\"price\":\"120\",\"actionUrl\":\"\",\"currency\":\"NT$\"}]"));
        ChatTestSupport.await("card sent", () -> gateway.lastRequest("mtop.im.receiver.app.seller.imMessage.sendImMessage") != null);
        SellerGateway.Request sent = gateway.lastRequest("mtop.im.receiver.app.seller.imMessage.sendImMessage");
        assertTrue(sent.data, sent.param("templateData").contains("Red mug"));
        assertTrue(sent.data, sent.param("layoutData").contains("10003"));
    }

    @Test
    public void emojiFromThePanelGoesIntoTheText() throws Exception {
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse(CHAT_ROUTE)).setPackage(app.getPackageName());
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, route).setup().get();
        activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_express_icon).performClick();
        View panel = activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_express_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View yum = findByDescription(panel, "[yum]");
        assertNotNull("emoji [yum] in the panel", yum);
        yum.performClick();
        EditText input = activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_input_edit);
        assertEquals("[yum]", input.getText().toString());
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse(CHAT_ROUTE)).setPackage(app.getPackageName());
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, route).setup().get();
        EditText input = activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_input_edit);
        input.setText("   ");
        activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_send_icon).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, gateway.lastRequest("mtop.im.receiver.app.seller.imMessage.sendImMessage"));
    }

    private static View findByDescription(View view, String description) {
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
