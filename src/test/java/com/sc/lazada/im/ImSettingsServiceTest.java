/*
 * Checks the chat settings that the Me screens reach through IIMService: auto replies, quick
 * replies, the push switch, the translation permission, the order card click and the Q&A unread
 * count. Before each test a SellerGateway serves the chat data from the test resources, and it is
 * stopped after. Tests that need a signed-in seller call ChatTestSupport.signIn first. Replies
 * arrive asynchronously, so each test stores the callback value in an AtomicReference and polls it
 * with ChatTestSupport.await, which idles the main looper between checks for up to about 10 s.
 */
package com.sc.lazada.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sc.lazada.alisdk.qap.module.ModuleUpdateQaCount;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.ServiceResultListener;
import com.sc.lazada.platform.service.im.IAutoView;
import com.sc.lazada.platform.service.im.IIMService;
import com.sc.lazada.platform.service.im.IQuickReplyView;
import com.zalnotra.msg.ui.component.messageflow.message.richcard.RichCardContent;

import android.content.Intent;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sellerserver.SellerGateway;

/** The chat settings the Me screens reach through IIMService and the order card click. */
@RunWith(RobolectricTestRunner.class)
public class ImSettingsServiceTest {
    private SellerGateway gateway;
    private IIMService service;

    @Before
    public void setUp() throws Exception {
        // The gateway reads the resource folder as it is, with no copy or edits, so every test in
        // this class gets the same served answers.
        gateway = SellerGateway.start(new File(getClass().getResource("/gateway/chat").toURI()));
        service = ServiceManager.getInstance().getService(IIMService.class);
        // This fails with a named cause when the lookup returns null, rather than with a
        // NullPointerException inside each test.
        assertNotNull("MessageBundle registers IIMService at start", service);
    }

    /** The chat data (and with it the message box service and its connections) starts at sign-in. */
    private void signIn() throws Exception {
        // The shared helper waits for this app start's chat set-up and moves the clock past the
        // last sync. It then signs in user 1001 and returns once that user's chat data reports
        // initialised.
        ChatTestSupport.signIn();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void autoRepliesReachTheView() throws Exception {
        // The AtomicReference carries the value from whichever thread runs the callback to the
        // polling condition.
        final AtomicReference<Object> shown = new AtomicReference<>();
        service.loadAutoReplyMessage(new IAutoView() {
            @Override
            public void showAutoReply(Object object) {
                shown.set(object);
            }
        });
        ChatTestSupport.await("auto replies shown", () -> shown.get() != null);
        // The shown object is read as a map keyed by reply type. The welcome entry keeps its text
        // under value and its switch as the string "true", not as a Boolean.
        Map<?, ?> welcome = (Map<?, ?>) ((Map<?, ?>) shown.get()).get("welcome");
        assertEquals("Hello, how can I help?", welcome.get("value"));
        assertEquals("true", welcome.get("isSwitchOn"));
    }

    @Test
    public void quickRepliesAreFilledToSix() throws Exception {
        final AtomicReference<List<String>> shown = new AtomicReference<>();
        service.loadQuickReplyData(new IQuickReplyView() {
            @Override
            public void showQuickReplyList(List<String> list) {
                // Null lists and lists without the served reply are ignored, so a call made before
                // the server's replies arrive does not end the wait.
                if (list != null && list.contains("Thanks for your order")) {
                    shown.set(list);
                }
            }
        });
        ChatTestSupport.await("quick replies shown", () -> shown.get() != null);
        // The list must have exactly six entries, and the served reply must sit at index 1, so the
        // served order has to be kept.
        assertEquals(6, shown.get().size());
        assertEquals("We ship within 24 hours", shown.get().get(1));
    }

    @Test
    public void pushSwitchGoesToTheServer() throws Exception {
        signIn();
        // Both callbacks are empty because the test checks only the request body that the gateway
        // recorded, not the result.
        service.switchMessageSettingData(false, new ServiceResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
        // lastRequest stays null until the gateway has seen a call to that API, so polling it
        // waits for the request to go out.
        ChatTestSupport.await("switch request sent", () -> gateway.lastRequest("mtop.global.messagebox.app.seller.updateSwitch") != null);
        String data = gateway.lastRequest("mtop.global.messagebox.app.seller.updateSwitch").data;
        // These are substring checks on the JSON text, so they rely on no space after the colon:
        // "pushStatus": false would fail.
        assertTrue(data, data.contains("\"pushStatus\":false"));
        assertTrue(data, data.contains("\"switchType\":\"im\""));
    }

    @Test
    public void translationPermissionFollowsTheAgreement() throws Exception {
        signIn();
        final AtomicReference<Boolean> allowed = new AtomicReference<>();
        // onError leaves allowed null, so an error shows up as the await timing out rather than as
        // a failed assertTrue.
        service.checnTranslationPermission(new ServiceResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                allowed.set(value);
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
        ChatTestSupport.await("agreement read", () -> allowed.get() != null);
        // True means the agreement that the gateway serves grants translation.
        assertTrue(allowed.get());
    }

    @Test
    public void orderCardClickOpensTheOrder() {
        RichCardContent card = new RichCardContent("Order", "", "", "", "shipped", "O-77");
        // Content type 1 is the case this test expects to open order detail. The last constructor
        // argument, O-77, must come back as the orderId query parameter.
        card.contentType = 1;
        // The activity is read straight after the click with no await, so the test relies on the
        // click starting the order screen synchronously.
        service.onMessageCardClick(card);
        // getNextStartedActivity removes and returns the next recorded intent, or returns null if
        // none was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("order detail opened", next);
        assertEquals("/order/detail", next.getData().getPath());
        assertEquals("O-77", next.getData().getQueryParameter("orderId"));
    }

    @Test
    public void qaUnreadCountIsPublished() throws Exception {
        final AtomicReference<Integer> count = new AtomicReference<>();
        // The listener is a method reference to set, so the first published count ends the wait.
        ModuleUpdateQaCount.IQaCountListener listener = count::set;
        ModuleUpdateQaCount.getInstance().addListener(listener);
        try {
            service.refreshMessageUnread();
            ChatTestSupport.await("Q&A count published", () -> count.get() != null);
            // 3 is the unread Q&A count the chat gateway data leads to.
            assertEquals(3, (int) count.get());
        } finally {
            // The listener is removed in finally because ModuleUpdateQaCount is shared through
            // getInstance; a leftover listener would keep receiving counts in later tests.
            ModuleUpdateQaCount.getInstance().removeListener(listener);
        }
    }
}
