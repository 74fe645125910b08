package com.sc.lazada.agoo.notification;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.sc.lazada.agoo.notification.model.AgooMessage;
import com.sc.lazada.kit.context.AppContext;

/**
 * Entry point of push notifications: the system services they use, showing an Agoo message as a
 * notification, and the unread count of the signed-in seller.
 */
public class NotificationComponents {

    private static final NotificationComponents sInstance = new NotificationComponents();

    private volatile int unreadCount;

    public static NotificationComponents getInstance() {
        return sInstance;
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public PowerManager getPowerManager() {
        return (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Shows the message as a notification; nothing is shown for an intent or message that yields
     * none.
     */
    public void handleMessage(Intent intent, AgooMessage message, Application application) {
        if (message == null) {
            return;
        }
        BaseNotification notification = NotificationFactory.createNotification(intent, message, application);
        if (notification != null) {
            notification.performNotify();
        }
    }

    public void updateUnreadCount(int count) {
        unreadCount = Math.max(count, 0);
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
