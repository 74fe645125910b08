/*
 * Handles the broadcast sent when the user taps a message push and opens the chat page.
 * createPushClickIntent builds the package-scoped broadcast this receiver expects. onReceive turns
 * it into a chat-page intent carrying the conversation and account extras, lets the registered UI
 * customer adjust it, records click tracking, starts the activity and reports the open.
 */
package com.zalnotra.msg.ui.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.open.CustomerRegistry;
import com.zalnotra.msg.ui.open.ICommonUICustomer;
import com.zalnotra.msg.ui.util.UTTrackUtil;
import com.taobao.message.kit.ConfigManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PushClickReceiver extends BroadcastReceiver {

    private static final String TAG = "PushClickReceiver";

    public static Intent createPushClickIntent(Context context) {
        Intent intent = new Intent();
        // The action is derived from the package name: package com.example.app gives
        // com.example.app.intent.action.msg_push_click.
        intent.setAction(context.getPackageName() + ".intent.action.msg_push_click");
        // Setting the package limits delivery to this app.
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent extras) {
        Log.e(TAG, "onReceive() called with: " + "context = [" + context + "], intent = [" + extras + "]");
        // Catching Throwable turns any failure while building or starting the chat intent into a
        // log line instead of an exception from the receiver.
        try {
            handleClick(context, extras);
        } catch (Throwable e) {
            Log.e(TAG, "onUserCommand is error,e=" + e.toString());
        }
    }

    /**
     * 跳转到会话
     */
    private void handleClick(Context context, Intent intent) {
        Log.e(TAG, "handleClick() called with: " + "context = [" + context + "], intent = [" + intent + "]");
        final Intent chatIntent = new Intent();
        chatIntent.setAction(Intent.ACTION_VIEW);
        // Non-debug builds use the internal navigation action and a different data URI from debug
        // builds, which keep ACTION_VIEW.
        if (!ImConfig.getInstance().isDebug()) {
            chatIntent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
        }
        chatIntent.setPackage(context.getApplicationInfo().packageName);
        if (!ImConfig.getInstance().isDebug()) {
            chatIntent.setData(Uri.parse("http://native.m.app.example/chat_page?spm=a211g0.push_transit.pushclick.1"));
        } else {
            chatIntent.setData(Uri.parse("http://native.m.app.example/chat_page?spm=a2o8i.push_transit.pushclick.1"));
        }
        // NEW_TASK is needed to start an activity from a receiver context, which has no task of
        // its own.
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fromCode", "push");
        // The cast holds because HashMap is Serializable.
        chatIntent.putExtra("sendMessageExt", (Serializable) params);

        Serializable serializable = intent.getSerializableExtra("conversationDO");
        chatIntent.putExtra("conversationDO", serializable);
        // Reads as -1 when the push carried no account type.
        int accountType = intent.getIntExtra("accountType", -1);
        chatIntent.putExtra("accountType", accountType);
        String accountId = intent.getStringExtra("accountId");
        chatIntent.putExtra("accountId", accountId);

        // The customer runs before tracking and launch, so its changes are part of the started
        // intent; a null customer lands in the catch in onReceive.
        CustomerRegistry.getInstance().getCustomer(ICommonUICustomer.class).handleNotificationClickParams(chatIntent);

        trackPushClick(intent, accountType, accountId);

        context.startActivity(chatIntent);


        // The open is reported only when a tracking provider is configured; messageId may be null
        // if the push lacked it.
        if (ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
            String messageId = intent.getStringExtra("messageId");
            ConfigManager.getInstance().getMessageUTTrackProvider().onOpenPush(messageId, "Accs");
        }
    }

    private void trackPushClick(Intent intent, int accountType, String accountId) {
        String messageId = intent.getStringExtra("messageId");
        String conversationId = intent.getStringExtra("conversationId");

        Map<String, String> args = new HashMap<String, String>();
        args.put("messageId", messageId);
        args.put("conversationId", conversationId);
        args.put("accountId", accountId);

        // The click is recorded only in non-debug builds.
        if (!ImConfig.getInstance().isDebug()) {
            UTTrackUtil.sendControlHit("push_transit", "pushclick", args, "a211g0.push_transit.pushclick.1");
        }
    }

}
