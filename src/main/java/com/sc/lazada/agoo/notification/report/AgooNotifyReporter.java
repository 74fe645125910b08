/*
 * Handles taps on and dismissals of push notifications and reports them to several analytics
 * channels. The constructor creates a NotifManager and an AgooFactory bound to the given context.
 * handleUserCommand reads the "command" extra and rebuilds the message from the intent. It reports
 * the action, sends a status code to both the manager and the factory, and then rebroadcasts the
 * extras inside the app. attachIntents puts the matching "message_readed" and "message_deleted"
 * command intents, with the notification's bundle, onto a notification builder. The static report
 * helpers send one event to TBS, AppMonitor and the log, using three fields taken from the message
 * body.
 */
package com.sc.lazada.agoo.notification.report;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.sc.lazada.agoo.notification.model.AgooMessage;
import com.sc.lazada.agoo.notification.util.NotificationUtil;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.core.device.LogUtil;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.log.LazadaLog;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.MsgDO;
import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.NotifManager;
import org.android.agoo.intent.IntentUtil;

public class AgooNotifyReporter {
    private static final String TAG = "AgooNotifyReporter";
    private static final String NOTIFY_ACTION_SUFFIX = ".intent.action.NOTFIY_MESSAGE";
    private static final String CLICK_MESSAGE_TYPE_KEY = "click_message_type";

    public final static String ARRIVE_EVENT = "agoo_arrive";
    public final static String CLICK_EVENT = "agoo_click";
    public final static String DELETE_EVENT = "agoo_delete";
    public final static String NOTIFY_EVENT = "agoo_notify";
    public final static String CLICK_INTENT_NULL_EVENT = "agoo_click_intent_null";
    public final static String DELETE_INTENT_NULL_EVENT = "agoo_delete_intent_null";

    private Context mContext = null;
    private NotifManager notifyManager;
    private AgooFactory agooFactory;

    /**
     * notifyManager must be initialised before agooFactory.init, because the factory receives it.
     * Each reporter instance holds its own pair.
     */
    public AgooNotifyReporter(Context context) {
        mContext = context;
        notifyManager = new NotifManager();
        notifyManager.init(context);
        agooFactory = new AgooFactory();
        agooFactory.init(context, notifyManager, null);
    }

    /**
     * Only "message_deleted" and "message_readed" are acted on, and an empty or other command
     * returns early. Any Throwable, including a failure while parsing the body, is caught, counted
     * in AppMonitor and logged, and the rest of the steps are skipped.
     */
    public final void handleUserCommand(Intent intent) {
        try {
            String command = intent.getStringExtra("command");
            LogUtil.i(TAG, "onUserCommand,command=" + command + ",intent=" + intent.toString());
            if (TextUtils.isEmpty(command)) {
                return;
            }

            String messageSource = intent.getStringExtra("message_source");
            String agooMessageId = intent.getStringExtra("id");
            // Built from the "id" and "body" extras. If the body cannot be parsed, control jumps
            // to the catch block before any event is reported.
            AgooMessage agooMessage = NotificationUtil.parseIntent(intent);

            if (TextUtils.equals(command, "message_deleted")) { //删除
                reportAction(agooMessage, DELETE_EVENT);
                if (NotificationUtil.isLazadaMessage(agooMessage)) {
                    //add for Page_sysmsg
                    SysMsgTracker.commitDelete(agooMessage, intent.getExtras());
                }
                // Status "9" marks a deletion. It goes first to notifyManager, then to
                // agooFactory, and then out as a "dismiss" broadcast.
                notifyMessage(mContext, agooMessageId, "9", messageSource);
                agooFactory.updateNotifyMsg(agooMessageId, "9");
                sendClickBroadcast(mContext, intent.getExtras(), "dismiss");
            } else if (TextUtils.equals(command, "message_readed")) {
                reportAction(agooMessage, CLICK_EVENT);

                // The extra client-open event is sent only when exts exists and carries a
                // non-empty direction.
                if (agooMessage.getBody().getExts() != null && !TextUtils.isEmpty(agooMessage.getBody().getExts().getDirection())) {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("log_time", "" + System.currentTimeMillis());
                    properties.put("venture", "" + CountryConfig.getCountryCode());
                    properties.put("message_id", agooMessage.getBody().getExts().getMessageId());
                    properties.put("log_step", "openAgooPushByClient");
                    UTTrackUtils.commitClickEvent("MessageUTTrack", "", properties);
                }

                if (NotificationUtil.isLazadaMessage(agooMessage)) {
                    //add for Page_sysmsg
                    SysMsgTracker.commitClick(agooMessage, intent.getExtras());
                }

                LogUtil.d(TAG, "AGOO_CLICK_ID:" + intent.getExtras());
                // Status "8" marks a read or click and follows the same three steps as a deletion,
                // with broadcast type "click".
                notifyMessage(mContext, agooMessageId, "8", messageSource);
                agooFactory.updateNotifyMsg(agooMessageId, "8");
                sendClickBroadcast(mContext, intent.getExtras(), "click");
            }
        } catch (Throwable e) {
            AppMonitor.Counter.commit(TAG, "handleUserCommand_exception", "", 0.0);
            LazadaLog.e(TAG, "handleUserCommand_exception" + e.toString());
        }
    }

    /**
     * A missing message id skips the report, and an empty source falls back to "accs". Errors are
     * logged and not rethrown, so the caller still runs updateNotifyMsg and the broadcast
     * afterwards.
     */
    private void notifyMessage(Context context, String messageId, String msgStatus, String source) {
        try {
            LogUtil.d(TAG, "TaobaoNotificationBaseIntentService,notifyMessage,messageId=" + messageId + ",msgStatus=" + msgStatus + ",source=" + source);
            if (TextUtils.isEmpty(messageId)) {
                LogUtil.d(TAG, "messageId == null");
                return;
            }

            if (TextUtils.isEmpty(source)) {
                source = "accs";
            }

            MsgDO msgDO = new MsgDO();
            msgDO.msgIds = messageId;
            msgDO.msgStatus = msgStatus;
            msgDO.messageSource = source;
            notifyManager.reportNotifyMessage(msgDO);
        } catch (Throwable throwable) {
            LazadaLog.e(TAG, "notifyMessage,error=" + throwable);
            LazadaLog.e(TAG, Log.getStackTraceString(throwable));
        }
    }

    /**
     * The action is this app's package name plus the suffix, delivered within this app. The extras are added after the click type, so a bundle key
     * "click_message_type" replaces it.
     */
    private void sendClickBroadcast(Context context, Bundle bundle, String clickType) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + NOTIFY_ACTION_SUFFIX);
        intent.putExtra(CLICK_MESSAGE_TYPE_KEY, clickType);
        intent.putExtras(bundle);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Click and delete use request codes requestCode+1 and requestCode+2, so the two
     * PendingIntents of one notification stay distinct. For example, requestCode 10 gives 11 for
     * click and 12 for delete. A null builder is returned unchanged.
     */
    public static Notification.Builder attachIntents(Notification.Builder builder, Context context, Bundle bundle, int requestCode) {
        if (builder != null) {
            Intent clickIntent = IntentUtil.createComandIntent(context, "message_readed");
            if (clickIntent != null) {
                clickIntent.putExtras(bundle);
                // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps its identity
                // but takes the extras of this bundle.
                PendingIntent clickContentIntent = PendingIntent.getBroadcast(context, (requestCode + 1), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(clickContentIntent);
            } else {
                // clickIntent为NULL上报
                reportBundleAction(bundle, CLICK_INTENT_NULL_EVENT);
            }

            Intent deleteIntent = IntentUtil.createComandIntent(context, "message_deleted");
            if (deleteIntent != null) {
                deleteIntent.putExtras(bundle);
                PendingIntent deleteContentIntent = PendingIntent.getBroadcast(context, (requestCode + 2), deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setDeleteIntent(deleteContentIntent);
            } else {
                // deleteIntent为NULL上报
                reportBundleAction(bundle, DELETE_INTENT_NULL_EVENT);
            }
        }
        return builder;
    }

    /**
     * A null message is ignored. The TBS event uses id 19999 with the action as its argument, and
     * the AppMonitor counter uses the push message id as its argument.
     */
    public static void reportAction(AgooMessage message, String action) {
        if (message != null) {
            TBS.Ext.commitEvent(TAG, 19999, action, null, null, buildLogFields(message));
            AppMonitor.Counter.commit(TAG, action, message.getMessageId(), 0.0);
            LazadaLog.d(TAG, action + ": " + buildLogFields(message));
        }
    }

    /**
     * The result always has three slots. A null message leaves all three null, and a missing body
     * or exts gives a prefix followed by an empty value.
     */
    private static String[] buildLogFields(AgooMessage message) {
        String[] logFields = new String[3];

        if (message != null) {
            logFields[0] = "agooMessageId=" + message.getMessageId();
            logFields[1] = "messageId=" + ((message.getBody() != null && message.getBody().getExts() != null) ?
                                             message.getBody().getExts().getMessageId() : "");
            logFields[2] = "accountId=" + ((message.getBody() != null && message.getBody().getExts() != null) ?
                                              message.getBody().getExts().getPublicAccountId() : "");
        }
        return logFields;
    }

    /**
     * A null bundle yields empty id and body strings. Any exception from building the message is
     * caught and logged, so no event is sent.
     */
    public static void reportBundleAction(Bundle bundle, String action) {
        try {
            String agooMessageId = bundle != null ? bundle.getString("id") : "";
            String agooMessageBody = bundle != null ? bundle.getString("body") : "";
            reportAction(NotificationUtil.buildMessage(agooMessageId, agooMessageBody), action);
        } catch (Exception e) {
            LazadaLog.e(TAG, "reportAction error,e=" + e);
            LazadaLog.e(TAG, Log.getStackTraceString(e));
        }
    }
}
