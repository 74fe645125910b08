/*
 * Turns an AgooMessage into one system notification and, for messages NotificationUtil classifies,
 * forwards the body's JSON to every SystemMessageDispatcher listener. performNotify attaches the
 * target URL and click intents and builds the notification only when the title or text is
 * non-blank. It posts the notification under a random id, then reports and dispatches, and any
 * throwable is logged rather than thrown.
 */
package com.sc.lazada.agoo.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.sc.lazada.agoo.Resources2;
import com.sc.lazada.agoo.dispatcher.SystemMessageDispatcher;
import com.sc.lazada.agoo.notification.model.AgooMessage;
import com.sc.lazada.agoo.notification.report.AgooNotifyReporter;
import com.sc.lazada.agoo.notification.util.NotificationUtil;
import com.sc.lazada.core.device.CoreLog;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;

import java.util.List;

public class MessageNotification extends BaseNotification {

    public static final String CHANNEL_ID = "message channel";

    public static final String CHANNEL_NAME = "message channel name";

    public static final String CHANNEL_DESC = "message channel desc";

    public MessageNotification(Context context, AgooMessage message, Intent intent) {
        super(context, message, intent);
    }

    @Override
    public void performNotify() {

        try {

            // A random id keeps posts from reusing earlier ids in most cases, and the same id goes
            // to attachIntents so its intents belong to this notification.
            int notificationId = random.nextInt();
            LazadaLog.d(TAG,"onNotification clickIntent=message_readed");

            attachTargetUrl(message, intent);
            AgooNotifyReporter.attachIntents(mBuilder, mContext, intent.getExtras(), notificationId);

            // A null body ends here, after the intents were attached but before any notification,
            // report or dispatch.
            if (message.getBody()==null) {
                return;
            }

            CoreLog.d(TAG,"notify- onDataReceived: " + message.getBody().toString());

            String title = message.getBody().getTitle();
            String content = message.getBody().getText();

            // Either field is enough: a blank title with text "Hi" still posts. With both blank
            // nothing is posted, yet reporting and dispatch below still run.
            if (StringUtils2.isNotBlank(title) || (StringUtils2.isNotBlank(content))) {
                setNotifyIcon();

                mBuilder.setContentTitle(title).setContentText(content).setTicker(title).setAutoCancel(true);

                // From API 26 a notification needs a channel. Creating an existing channel id
                // again does not add a duplicate, so this repeats on every call.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    NotificationComponents.getInstance().getNotificationManager().createNotificationChannel(notificationChannel);
                    mBuilder.setChannelId(CHANNEL_ID);
                }

                Notification notification = mBuilder.build();
                PreferenceStore preferenceStore = PreferenceStore.getDefaultPreferences();
                // Sound and vibration are on unless the k_need_sound preference is false, and a
                // missing key counts as true.
                if (preferenceStore.getBoolean("k_need_sound",true)) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }

                NotificationComponents.getInstance().getNotificationManager().notify(notificationId, notification);

            }

            reportNotify();
            dispatchToListeners();

        } catch (Throwable t) {
            LazadaLog.e(TAG,"onNotification error,t=" + t);
            LazadaLog.e(TAG,Log.getStackTraceString(t));
        }
    }

    private void dispatchToListeners(){
        // The body is non-null here because performNotify returns before this call when it is
        // null. Each listener gets the same bizJson object in registration order.
        boolean shouldDispatch = NotificationUtil.isLazadaMessage(message);
        if(shouldDispatch) {
            List<SystemMessageDispatcher.SystemMessageDataListener> listeners = SystemMessageDispatcher.getInstance().getListeners();
            if(listeners != null){
                for(SystemMessageDispatcher.SystemMessageDataListener listener : listeners){
                    listener.onMessage(message.getBody().getBizJson());
                }
            }
        }
    }

    private void setNotifyIcon() {
        try {
            // API levels above 21 use the _21 small icon; level 21 itself takes the else branch.
            if (Build.VERSION.SDK_INT > 21) {
                mBuilder.setSmallIcon(Resources2.drawable.ic_notify_small_21);
            } else {
                mBuilder.setSmallIcon(Resources2.drawable.ic_notify_small);
            }
            // The large icon is optional: a null bitmap leaves only the small icon, and any
            // failure here is printed without stopping the notification.
            Bitmap iconBitmap = NotificationUtil.drawableToBitmap(NotificationUtil.getAppIcon(mContext));
            if (iconBitmap != null) {
                mBuilder.setLargeIcon(iconBitmap);
                LazadaLog.e(TAG,"setNotifyIcon: iconBitmap=" + (iconBitmap));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
