/*
 * Routes push-notification command broadcasts to in-app navigation. onReceive accepts only the
 * Agoo command action for the current context and passes the context and intent to a background
 * CommandTask. handleActionCommand reports "message_readed" and "message_deleted" commands through
 * AgooNotifyReporter, and only a read message goes on to handleActionParams with fromClick true.
 * handleActionParams reads the target URL and the body's "exts" JSON from the extras. From these
 * it calls the notice service, opens order detail, hands a chat link to the notice service, or
 * opens a generic URL.
 */
package com.sc.lazada.notice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.agoo.notification.report.AgooNotifyReporter;
import com.sc.lazada.core.router.RouterUtils;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.message.INoticeService;

import org.android.agoo.intent.IntentUtil;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action cannot match the command action, so it is dropped before
        // the command action is looked up.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (TextUtils.equals(action, IntentUtil.getAgooCommand(context))) {
            try {
                // The array order matters: doInBackground casts index 0 to Context and index 1 to
                // Intent. The catch only logs a Throwable raised while starting the task, so the
                // receiver itself never throws.
                new CommandTask().execute(context, intent);
            } catch (Throwable e) {
                LazadaLog.error(TAG, "onUserCommand is error,e=" + e.toString());
                LazadaLog.error(TAG, Log.getStackTraceString(e));
            }

        }
    }

    public static void handleActionCommand(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        LazadaLog.debug(TAG, "actionCommand --->[" + command + "]");
        AgooNotifyReporter reporter = new AgooNotifyReporter(context);
        // Any other command value, including null, is neither reported nor routed.
        if (TextUtils.equals(command, "message_readed") ||
            TextUtils.equals(command, "message_deleted")) {
            reporter.handleUserCommand(intent);
            if (TextUtils.equals(command, "message_readed")) {
                handleActionParams(context, intent.getExtras(), true);
            }
        }
    }

    public static void handleActionParams(Context context, Bundle bundle, boolean fromClick) {
        // With no extras there is no URL or body to route on, so nothing is opened.
        if (bundle == null) {
            return;
        }

        String targetUrl = bundle.getString("notifyContentTargetUrl");
        LazadaLog.error(TAG, "notify- handleActionPrams, targetUrl: " + targetUrl);
        String bodyStr = bundle.getString("body");
        LazadaLog.debug(TAG, "notify- handleActionPrams, bodyStr: " + bodyStr);

        JSONObject exts = null;
        // Without a body, exts stays null, so the notice-service branch for lazadaType 1 cannot be
        // taken and the URL routing below runs.
        if (bodyStr != null) {
            exts = JSONObject.parseObject(bodyStr).getJSONObject("exts");
        }

        INoticeService messageService = ServiceManager.getInstance().getService(INoticeService.class);
        // The notice service gets the exts object only when there is no target URL and exts
        // carries lazadaType 1; every other case falls to URL routing.
        if (StringUtils2.isBlank(targetUrl) && exts != null
            && exts.getIntValue("lazadaType") == 1) {
            LazadaLog.debug(TAG, "notify- handleActionPrams messageService: " + messageService);
            if (messageService != null) {
                messageService.onNotificationClick(exts, fromClick);
            }
        } else {
            if (StringUtils2.isBlank(targetUrl)) {
                targetUrl = KitConstants.getScheme() + "://" + KitConstants.getHost() + "/main";
            } else {
                try {
                    Uri uri = Uri.parse(targetUrl);
                    String orderId = uri.getQueryParameter("orderId");
                    String tab = uri.getQueryParameter("tab");

                    if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(tab)) {
                        LazadaLog.debug(TAG, "notify- handleActionPrams, gotoOrderDetailActivity");
                        RouterUtils.openOrderDetail(context, orderId, tab, fromClick);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    com.sc.lazada.core.device.CoreLog.debug(TAG, "notify- onNotifyClick messageService: " + e.getMessage());
                }
            }

            if (!TextUtils.isEmpty(targetUrl) && targetUrl.indexOf("/chat_page") > 0) {
                // chat deep link
                if (messageService != null) {
                    messageService.onNotificationClick(targetUrl, context, bundle);
                }
            } else {
                LazadaLog.debug(TAG, "notify- handleActionPrams, goToTargetActivityWithNav");
                RouterUtils.openUrl(context, targetUrl, bundle);
            }
        }
    }

    /**
     * Callers that do not pass fromClick get false, unlike the read-command path, which passes
     * true.
     */
    public static void handleActionParams(Context context, Bundle bundle) {
        handleActionParams(context, bundle, false);
    }

    /**
     * Runs handleActionCommand off the main thread with the (Context, Intent) pair given to
     * execute.
     */
    class CommandTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... objects) {
            handleActionCommand((Context) objects[0], (Intent) objects[1]);
            return null;
        }
    }


}
