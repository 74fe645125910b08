/*
 * Supplies the icons for a notification builder and the sound for a built notification.
 */
package com.zalnotra.msg.ui.notification;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

public interface IMessageNotificationDataProvider {

    void assembleSmallAndLargeIcon(NotificationCompat.Builder builder);

    void assembleSound(Notification notification);
}
