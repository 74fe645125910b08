/*
 * Runs the chat screens against a fake gateway built for each test from ChatTestSupport's chat
 * data, with the seller signed in before each test. Most tests open MessageListActivity through
 * the chat route for buyer 200, act on its views and then wait until the gateway has recorded the
 * request the action should send, often checking its parameters. The chat controller is kept in a
 * field so tearDown can pause, stop and destroy it before the gateway stops. Tests that change
 * ImConfig put the old setting back in finally, because the instance getInstance returns is shared
 * by later tests. The find helpers walk view trees depth first.
 */
package com.sc.lazada.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.im.activity.MessageListActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import sellerserver.SellerGateway;

/**
 * The chat as a seller meets it: sign-in starts the chat data and its sync, a synced buyer
 * message raises a notification, the chat route opens the conversation and sends text and a camera picture,
 * a picked product goes out as a card, an emoji from the panel goes into the text and, sent, shows as its picture in the chat line, the star choice from the chat settings reaches
 * the server, sent cards show their content and a product card's tap opens its page, a shortcut button's tap is reported, the translation switch shows the translation panel and the conversation list holds back notifications while open.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPageTest {
    /**
     * The route opens the chat with target id 200, the same id the notification and shortcut tests
     * expect back as accountId and targetAccountId.
     */
    private static final String CHAT_ROUTE = "lazada://com.alibaba.sellercenter.taiwan/chat_page?targettype=1&targetid=200";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SellerGateway gateway;
    private org.robolectric.android.controller.ActivityController<MessageListActivity> chat;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // chatData builds the fixture in the temporary folder; the identity function passed here
        // leaves the sync reply unchanged, while the cards test passes withCards instead.
        gateway = SellerGateway.start(ChatTestSupport.chatData(folder, text -> text));
        app = RuntimeEnvironment.getApplication();
        ChatTestSupport.signIn();
    }

    @After
    public void tearDown() {
        // a chat screen holds back notifications while started; the app's notification manager outlives the test
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        gateway.stop();
    }

    @Test
    public void signInSyncsAndNotifiesTheNewBuyerMessage() throws Exception {
        // The waits follow the order of events: first the sync request, then the notification
        // raised by what it returns.
        ChatTestSupport.await("sync request sent", () -> gateway.lastRequest("mtop.taobao.wireless.lz.seller.sync") != null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ChatTestSupport.await("notification shown", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Buyer Amy", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Is this in stock?", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // a tap on the notification opens that buyer's chat
        n.contentIntent.send();
        // Idling runs any work the send posted before the started activity is read from the shadow
        // application.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertNotNull("chat opened from the notification", chat);
        ResolveInfo target = app.getPackageManager().resolveActivity(chat, 0);
        assertEquals(MessageListActivity.class.getName(), target.activityInfo.name);
        // The buyer id arrives under accountId, 200 as in the chat route.
        assertEquals("200", chat.getStringExtra("accountId"));
    }

    @Test
    public void cameraPictureIsSent() throws Exception {
        // Storage is reported as mounted and the camera permission is granted, so the camera path
        // has what it needs to fire the capture intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MessageListActivity activity = openChat();
        // The more icon opens the panel that holds the Camera option; clickText climbs from that
        // label to the tappable view.
        activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_more_icon).performClick();
        clickText(activity, "Camera");
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // With no output file given, ACTION_IMAGE_CAPTURE hands back a small bitmap under data,
        // which is what this result mimics.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        ChatTestSupport.await("picture sent", () -> gateway.lastRequest("mtop.im.receiver.app.seller.imMessage.sendImMessage") != null);
        SellerGateway.Request sent = gateway.lastRequest("mtop.im.receiver.app.seller.imMessage.sendImMessage");
        // the picture goes out as its uploaded address, not the phone's file path
        String url = new org.json.JSONObject(sent.param("templateData")).getString("imgUrl");
        // The url itself is the assert message, so a failing run shows what was sent.
        assertTrue(url, url.startsWith("http") && url.endsWith(".jpg"));
    }

    @Test
    public void starChoiceFromChatSettingsReachesTheServer() throws Exception {
        MessageListActivity activity = openChat();
        // The title bar's right button starts the chat settings page for a result; the test
        // resolves that intent to a class through the manifest and builds the page itself.
        activity.findViewById(ImResources.Id.titlebar_right_root).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity page = Robolectric.buildActivity(
                Class.forName(app.getPackageManager().resolveActivity(settings, 0).activityInfo.name).asSubclass(Activity.class), settings).setup().get();
        // the star switch of the settings page
        View star = page.findViewById(com.sc.lazada.me.MeResources.IdRes2.sml_im_star_conversation);
        // The star row is a layout, so findByClass digs out the CompoundButton inside it and
        // clicks that button.
        findByClass(star, android.widget.CompoundButton.class).performClick();
        ChatTestSupport.await("star sent", () -> gateway.lastRequest("mtop.im.receiver.app.seller.sessionview.star") != null);
        // Both the request and the star mark in the chat's title are awaited: the choice must
        // reach the server, and the open chat must show the star.
        ChatTestSupport.await("star shown", () -> activity.findViewById(ImResources.Id.titlebar_center_star).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shortcutButtonTapIsReported() throws Exception {
        // the shortcut-button panel shows when the chat config switches it on
        final com.zalnotra.msg.ui.ConfigParamProvider appParams = com.zalnotra.msg.ui.ImConfig.getInstance().getConfigParamProvider();
        // The replacement provider takes the app's own params and only adds the quick-reply switch
        // set to 1, leaving the other values as the app had them.
        com.zalnotra.msg.ui.ImConfig.getInstance().setConfigParamProvider(() -> {
            java.util.Map<String, String> params = appParams.getConfigParams();
            params.put("config_param_key_quick_reply_open", "1");
            return params;
        });
        // try/finally puts the original provider back even when an assert fails, since ImConfig is
        // shared with later tests.
        try {
            MessageListActivity activity = openChat();
            // The shortcut button is looked up by its label and only appears once the config is
            // read, so the test waits for it.
            ChatTestSupport.await("shortcut shown", () -> findText(activity.getWindow().getDecorView(), "Track my order") != null);
            findText(activity.getWindow().getDecorView(), "Track my order").performClick();
            ChatTestSupport.await("tap reported", () -> gateway.lastRequest("mtop.im.lzd.imcenter.app.buyer.action") != null);
            SellerGateway.Request action = gateway.lastRequest("mtop.im.lzd.imcenter.app.buyer.action");
            // The report carries the button's action code and the chat's target id 200.
            assertEquals("track_order", action.param("actionCode"));
            assertEquals("200", action.param("targetAccountId"));
        } finally {
            com.zalnotra.msg.ui.ImConfig.getInstance().setConfigParamProvider(appParams);
        }
    }

    @Test
    public void translationSwitchShowsTheTranslationPanel() throws Exception {
        // The translation switch is reset to false in finally, for the same shared-config reason
        // as in the shortcut test.
        com.zalnotra.msg.ui.ImConfig.getInstance().setOpenTranslation(true);
        try {
            MessageListActivity activity = openChat();
            assertEquals(View.VISIBLE, activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.translation_panel).getVisibility());
        } finally {
            com.zalnotra.msg.ui.ImConfig.getInstance().setOpenTranslation(false);
        }
    }

    @Test
    public void conversationListHoldsBackNotificationsWhileOpen() throws Exception {
        // A bare message with template type 1 serves only as the argument to needShowNotification.
        com.taobao.message.ripple.datasource.dataobject.Message unread = new com.taobao.message.ripple.datasource.dataobject.Message();
        com.taobao.message.orm_common.model.ChatMessageBody body = new com.taobao.message.orm_common.model.ChatMessageBody();
        body.setTemplateType(1);
        unread.setBody(body);
        com.zalnotra.msg.ui.notification.MessageNotificationManager notifications =
                com.zalnotra.msg.ui.notification.MessageNotificationManager.getInstance();
        org.robolectric.android.controller.ActivityController<com.sc.lazada.im.activity.ConversationListActivity> list =
                Robolectric.buildActivity(com.sc.lazada.im.activity.ConversationListActivity.class).setup();
        // The header text check confirms the list screen has built its views before the
        // notification answer is read.
        assertNotNull("list header shown", findText(list.get().getWindow().getDecorView(), "xxxxxx"));
        // While the list is resumed the manager answers false; after pause and stop it answers
        // true, so the hold lasts only while the list is in the foreground.
        assertEquals(false, notifications.needShowNotification(unread));
        list.pause().stop();
        assertEquals(true, notifications.needShowNotification(unread));
    }

    @Test
    public void conversationListShowsOneListAfterRecreation() throws Exception {
        org.robolectric.android.controller.ActivityController<com.sc.lazada.im.activity.ConversationListActivity> list =
                Robolectric.buildActivity(com.sc.lazada.im.activity.ConversationListActivity.class).setup();
        // recreate() runs the destroy-and-create path with saved state, and the container must
        // still hold exactly one child afterwards.
        list.recreate();
        ViewGroup container = list.get().findViewById(ImResources.Id.container);
        assertEquals(1, container.getChildCount());
        list.pause().stop().destroy();
    }

    private MessageListActivity openChat() {
        // setPackage keeps the route's resolution inside this app.
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse(CHAT_ROUTE)).setPackage(app.getPackageName());
        chat = Robolectric.buildActivity(MessageListActivity.class, route).setup();
        return chat.get();
    }

    /** Clicks the tappable view that holds the given text, as a finger on that text would. */
    private static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " shown", view);
        // Climbs from the text view to the first clickable ancestor; it stops at the root, whose
        // parent is not a View, and clicks whatever it has reached.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Opens the chat, hands it the products picked (JSON) and returns the message that it sent. */
    private SellerGateway.Request sendPicked(String products) throws Exception {
        openChat();
        // the product picker page hands its choice back on the local bus (type 2)
        LocalEventBus.getInstance().dispatchEvent(new LocalMessage(LocalMessage.IM_SEND_PRODUCTS, products));
        ChatTestSupport.await("card sent", () -> gateway.lastRequest("mtop.im.receiver.app.seller.imMessage.sendImMessage") != null);
        return gateway.lastRequest("mtop.im.receiver.app.seller.imMessage.sendImMessage");
    }

    @Test
    public void pickedProductIsSentAsCard() throws Exception {
        SellerGateway.Request sent = sendPicked(
                "[{\"id\":\"p1\",\"title\":\"Red mug\",\"imgUrl\":\"\",\"price\":\"120\",\"actionUrl\":\"\",\"currency\":\"NT$\"}]");
        // The request data is the assert message, so a failing run shows the whole body; the
        // layout data must name template 10003, the type withCards also uses for the product card.
        assertTrue(sent.data, sent.param("templateData").contains("Red mug"));
        assertTrue(sent.data, sent.param("layoutData").contains("10003"));
    }

    @Test
    public void pickedProductWithOnlyASalePriceIsSentAsCard() throws Exception {
        SellerGateway.Request sent = sendPicked(
                "[{\"id\":\"p2\",\"title\":\"Blue mug\",\"imgUrl\":\"\",\"salePrice\":\"99\",\"actionUrl\":\"\",\"currency\":\"NT$\"}]");
        // A product that has a salePrice but no price must still go out as a card with its title.
        assertTrue(sent.data, sent.param("templateData").contains("Blue mug"));
    }

    @Test
    public void cardsAreFilledAndProductCardTapOpensItsPage() throws Exception {
        // the synced conversation also holds a product, an order and a voucher card the seller sent
        gateway.stop();
        // The running gateway is replaced: it was stopped above, and a new one is built from a
        // nested folder, which the rule deletes along with its root. withCards edits that
        // gateway's sync reply, and the seller is signed in again so a fresh sync fetches the
        // cards.
        TemporaryFolder cards = new TemporaryFolder(folder.newFolder("cards"));
        cards.create();
        gateway = SellerGateway.start(ChatTestSupport.chatData(cards, ChatPageTest::withCards));
        ChatTestSupport.signIn();
        ChatTestSupport.await("cards synced", () -> gateway.lastRequest("mtop.taobao.wireless.lz.seller.sync") != null);
        MessageListActivity activity = openChat();
        // findByClass returns the RecyclerView at or under the view with the list id.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) findByClass(
                activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgDetailList), android.support.v7.widget.RecyclerView.class);
        View root = activity.getWindow().getDecorView();
        // the order card shows its content, the voucher card its title and discount
        for (String text : new String[] {"2 items, NT$240", "Shop voucher", "50", "Red mug"}) {
            ChatTestSupport.await(text + " shown", () -> {
                // Scrolls one position at a time and idles so that each scroll binds its rows,
                // stopping as soon as the text is on screen; a card that is off screen has no view
                // to find.
                for (int i = 0; i < list.getAdapter().getItemCount() && findText(root, text) == null; i++) {
                    list.scrollToPosition(i);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                }
                return findText(root, text) != null;
            });
        }
        // a tap on the product card opens the product's page; a page opens once the start-up has set up the
        // plug-in container (until then it is retried on a delay that this test's clock would not reach)
        ChatTestSupport.await("plug-in container set up", () -> QapInstance.getInstance().isQapInitialized());
        View card = findText(root, "Red mug");
        // Climbs from the title text up to the tv_chatcontent view, which is where the touches are
        // sent.
        while (card.getId() != com.zalnotra.msg.ui.UiResources.Id.tv_chatcontent) {
            card = (View) card.getParent();
        }
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap, sent as real touch events so
        // the view's touch handling runs rather than just its click listener.
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 4, 4, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 4, 4, 0));
        // The clock is advanced 500 ms so any delayed work from the tap has run before the started
        // activities are checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        ChatTestSupport.await("product page opened", () -> {
            // peek leaves the intent in the queue, so later rounds of the wait still see it; the
            // product path is searched for in the string form of the extras.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && String.valueOf(next.getExtras()).contains("/products/p1");
        });
    }

    /** Adds a product, an order and a voucher card, sent by the seller, to the synced buyer message. */
    private static String withCards(String sync) {
        // find() moves to the first syncId in the fixture's reply, and group(1) then gives its
        // digits, which the added entries reuse.
        java.util.regex.Matcher syncId = java.util.regex.Pattern.compile("\"syncId\":(\\d+)").matcher(sync);
        syncId.find();
        // Each pair is a template type and its template data: a product card, an order card and a
        // voucher card.
        String[][] cards = {
                {"10003", "{\"title\":\"Red mug\",\"price\":\"NT$120\",\"itemId\":\"p1\",\"actionUrl\":\"https://shop.example/products/p1\"}"},
                {"10004", "{\"title\":\"Order 90001\",\"content\":\"2 items, NT$240\",\"status\":\"Shipped\",\"orderId\":\"90001\"}"},
                {"10005", "{\"voucherId\":\"v1\",\"title\":\"Shop voucher\",\"discount\":\"50\",\"discountUnit\":\"NT$\",\"cardType\":\"STORE\"}"}};
        StringBuilder entries = new StringBuilder();
        for (String[] card : cards) {
            org.json.JSONObject body = new org.json.JSONObject();
            try {
                // Each card is a message from seller 1001 to buyer 200 in session s-200, with an
                // id built from the sync id and the template type so the three ids never clash.
                // sendTime grows with the text appended so far, so the first card gets the base
                // time, the second that time plus the first entry's length, and so on, in the
                // order listed.
                body.put("messageId", "card-" + syncId.group(1) + "-" + card[0]).put("sessionId", "s-200")
                        .put("senderAccountType", 0).put("senderId", "1001").put("receiverAccountType", 1).put("receiverId", "200")
                        .put("sendTime", 1700000000000L + entries.length()).put("templateType", Integer.parseInt(card[0]))
                        .put("templateData", card[1]).put("layoutData", new org.json.JSONObject().put("cardType", card[0]));
                // The body is wrapped with a header of type 1 and turned into a string, which
                // quote() escapes because bizData travels as a JSON string inside the entry.
                String bizData = new org.json.JSONObject().put("header", new org.json.JSONObject().put("type", 1)).put("body", body).toString();
                entries.append(",{\"syncBody\":{\"syncDataType\":\"im\",\"syncId\":").append(syncId.group(1))
                        .append("},\"bizData\":").append(org.json.JSONObject.quote(bizData)).append('}');
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // The entries are spliced in before the last ]} of the reply, which closes the list they
        // join; each entry starts with a comma because that list already holds the fixture's buyer
        // message.
        int end = sync.lastIndexOf("]}");
        return sync.substring(0, end) + entries + sync.substring(end);
    }

    /**
     * NATIVE graphics mode gives real bitmaps, so the picture the emoji is drawn with can be
     * checked.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void emojiFromThePanelGoesIntoTheText() throws Exception {
        MessageListActivity activity = openChat();
        activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_express_icon).performClick();
        View panel = activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_express_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Panel entries are found by their content description, which here is the emoji's text
        // code.
        View yum = findByDescription(panel, "[yum]");
        assertNotNull("emoji [yum] in the panel", yum);
        yum.performClick();
        EditText input = activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_input_edit);
        // A tap puts the emoji's text code into the input, not a picture.
        assertEquals("[yum]", input.getText().toString());
        // sent, it is drawn as its picture inside the chat line
        activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_send_icon).performClick();
        View list = activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgDetailList);
        ChatTestSupport.await("emoji line shown", () -> findText(list, "[yum]") != null);
        // Spans are read over the first five characters, the length of [yum], and the first
        // ImageSpan must hold a bitmap.
        android.text.style.ImageSpan[] emoji = ((android.text.Spanned) findText(list, "[yum]").getText()).getSpans(0, 5, android.text.style.ImageSpan.class);
        assertNotNull(((android.graphics.drawable.BitmapDrawable) emoji[0].getDrawable()).getBitmap());
    }

    @Test
    public void linkInATextWithAnEmojiOpensInTheApp() throws Exception {
        MessageListActivity activity = openChat();
        // The link follows an emoji, so it lies in a line that also gets emoji spans.
        String text = "[yum] https://shop.example/products/p1";
        EditText input = activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_input_edit);
        input.setText(text);
        activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_send_icon).performClick();
        View list = activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgDetailList);
        ChatTestSupport.await("line shown", () -> findText(list, text) != null);
        ChatTestSupport.await("plug-in container set up", () -> QapInstance.getInstance().isQapInitialized());
        // a tap on the link runs the first tappable span under it, as the text's link handling does
        TextView line = findText(list, text);
        // indexOf finds https at 6, after the six characters of "[yum] ", so at is 7, inside the
        // link, where an empty range picks up the span covering it.
        int at = text.indexOf("https") + 1;
        ((android.text.Spanned) line.getText()).getSpans(at, at, android.text.style.ClickableSpan.class)[0].onClick(line);
        ChatTestSupport.await("link opened in the app", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && String.valueOf(next.getExtras()).contains("/products/p1");
        });
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        MessageListActivity activity = openChat();
        EditText input = activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_input_edit);
        // Text of spaces only counts as empty: the screen must show its empty-message toast and
        // send nothing.
        input.setText("   ");
        activity.findViewById(com.zalnotra.msg.ui.UiResources.Id.msgcenter_panel_send_icon).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The toast text is compared with the exact string the screen uses.
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, gateway.lastRequest("mtop.im.receiver.app.seller.imMessage.sendImMessage"));
    }

    /**
     * Depth-first search that returns the view itself when it matches, so a match at the root wins
     * over its children.
     */
    private static View findByClass(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByClass(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findByDescription(View view, String description) {
        // String.valueOf turns a missing description into the text null, so views without one are
        // compared as that text.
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

    /**
     * Unlike UiTestSupport.findText, this ignores whether the view is shown, and it returns the
     * TextView so its spans can be read.
     */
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
