/*
 * Drives a reply to a buyer's product question through the chat screen. setUp copies the chat
 * gateway data with a fresh sync message and rewrites it so the message comes from buyer 300 in
 * conversation s-300 and carries flag 1. It also serves an openSession answer for s-300, starts
 * the gateway and signs in. The test opens MessageListActivity by its chat_page route and waits
 * for the flagged message. It then sends a typed reply, confirms the QaAnswerWarningDialog, and
 * checks msg and buyerUserId in the qa.answer request.
 */
package com.sc.lazada.im;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.sc.lazada.im.activity.MessageListActivity;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.qaanswer.QaAnswerWarningDialog;
import com.zalnotra.msg.ui.fragment.MessageListFragment;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sellerserver.SellerGateway;

/** A reply to a buyer's product question is warned about first and then goes out as the question's answer. */
@RunWith(RobolectricTestRunner.class)
public class QaAnswerWarningTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SellerGateway gateway;
    private ActivityController<MessageListActivity> chatScreen;

    @Before
    public void setUp() throws Exception {
        // the chat gateway data, with a new message from another buyer (300, conversation s-300)
        // marked as a product question (flag 1)
        String e = "\\\"";
        // e is the Java text for \" and q the text for \\\", because the sync answer nests the
        // message template as JSON inside a JSON string. With e, for example, senderId\":\"200
        // becomes senderId\":\"300.
        String q = "\\\\\\\"";
        File data = ChatTestSupport.chatData(folder, text -> text.replace("s-200", "s-300")
                .replace("senderId" + e + ":" + e + "200", "senderId" + e + ":" + e + "300")
                .replace("stock?" + q + "}", "stock?" + q + "," + q + "flag" + q + ":" + q + "1" + q + "}"));
        // Overwriting the copied openSession answer makes opening conversation s-300 return the
        // title Buyer Bob.
        Files.write(new File(data, "mtop.im.use.app.seller.mtopImSessionViewService.openSession.json").toPath(),
                "{\"sessionCode\":\"s-300\",\"sessionData\":{\"title\":\"Buyer Bob\"}}".getBytes(UTF_8));
        gateway = SellerGateway.start(data);
        ChatTestSupport.signIn();
    }

    @After
    public void tearDown() {
        // a chat screen holds back notifications while started; the app's notification manager outlives the test
        if (chatScreen != null) {
            // The controller steps through pause, stop and destroy in lifecycle order, and only
            // when the test got as far as building the screen.
            chatScreen.pause().stop().destroy();
        }
        gateway.stop();
    }

    @Test
    public void answerIsWarnedThenSentAsTheAnswer() throws Exception {
        // targetid=300 is the buyer from the rewritten data. setPackage limits resolution to this
        // app's own activities.
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://com.alibaba.sellercenter.taiwan/chat_page?targettype=1&targetid=300"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        chatScreen = Robolectric.buildActivity(MessageListActivity.class, route).setup();
        MessageListActivity activity = chatScreen.get();
        MessageListFragment chat = null;
        // The loop keeps the last MessageListFragment found; if none is attached, chat stays null
        // and the next statement throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment) {
                chat = (MessageListFragment) f;
            }
        }
        // The list is taken once and read again at each poll, so the wait works only if the
        // presenter adds to this same list.
        final List<MessageDO> messages = chat.getMessageFlowPresenter().getMessageList();
        ChatTestSupport.await("buyer question in the chat", () -> {
            for (MessageDO m : messages) {
                // Only the rewritten question has flag in its template data, so this tells it
                // apart from other messages.
                if (m.templateData != null && m.templateData.contains("flag")) {
                    return true;
                }
            }
            return false;
        });
        EditText input = activity.findViewById(UiResources.Id.msgcenter_panel_input_edit);
        input.setText("Yes, 3 left");
        // With the question in the chat, send shows the warning first rather than sending at once.
        activity.findViewById(UiResources.Id.msgcenter_panel_send_icon).performClick();
        ChatTestSupport.await("warning shown", () -> ShadowDialog.getLatestDialog() instanceof QaAnswerWarningDialog);
        Dialog warning = ShadowDialog.getLatestDialog();
        // The request is awaited only after this confirm click on the dialog.
        warning.findViewById(UiResources.Id.dialog_btn_send).performClick();
        ChatTestSupport.await("answer sent", () -> gateway.lastRequest("mtop.im.lzd.imcenter.seller.qa.answer") != null);
        SellerGateway.Request answer = gateway.lastRequest("mtop.im.lzd.imcenter.seller.qa.answer");
        // msg must be the typed text and buyerUserId the question's sender, 300 from the rewritten
        // data.
        assertEquals("Yes, 3 left", answer.param("msg"));
        assertEquals("300", answer.param("buyerUserId"));
        // The dialog may close after the request goes out, so its closing is awaited rather than
        // checked once.
        ChatTestSupport.await("warning closed", () -> !warning.isShowing());
    }
}
