/*
 * Creates the notification object for a message and holds the NotificationManager that all of them
 * share. The manager is fetched lazily, and on Android O and above the channel whose CHANNEL_ID
 * the BaseMessageNotification builders use is registered at the same time. The chat push delegate
 * flag from MessengerConfig decides between the broadcast-based PushClickNotification and the
 * activity-based DefaultMessageNotification.
 */
package com.zalnotra.msg.ui.notification.notify;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zalnotra.msg.ui.notification.PushClickNotification;
import com.zalnotra.msg.ui.util.MessengerConfig;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ripple.datasource.dataobject.Message;

public class MessageNotificationFactory {

    private static String TAG = "MessageNotificationFactory";

    private static NotificationManager notificationManager;
    public static final String CHANNEL_ID = "message channel";
    public static final String CHANNEL_NAME = "message channel name";
    public static final String CHANNEL_DESCRIPTION = "message channel desc";

    /**
     * Synchronized so that concurrent first calls create the manager and channel only once; a
     * failed channel registration is logged, and the manager is still kept and returned.
     */
    private static synchronized NotificationManager getNotificationManager(Application application) {
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                    mChannel.setDescription(CHANNEL_DESCRIPTION);
                    notificationManager.createNotificationChannel(mChannel);
                }
            } catch (Exception e) {
                MessageLog.e(TAG, e);
            }
        }
        return notificationManager;
    }


    public static IMessageNotification createNotification(Code conversationCode, Message message, String identifier) {
        Application application = com.zalnotra.msg.ui.ImConfig.getInstance().getEnvParamProvider().getApplication();
        // Each call returns a new instance; the identifier selects which data sources and services
        // that instance queries.
        if (useNotificationChannel()) {
            return new PushClickNotification(conversationCode, message, getNotificationManager(application), identifier);
        } else {
            return new DefaultMessageNotification(conversationCode, message, getNotificationManager(application), identifier);
        }
    }

    /**
     * Returns the chat push delegate switch; true selects PushClickNotification.
     */
    private static boolean useNotificationChannel() {
        return MessengerConfig.isChatPushDelegateEnabled();
    }
}
