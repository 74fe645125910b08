/*
 * Runs a sticky service whose job is to keep one ongoing notification shown and to react to taps
 * on it. onCreate builds the notification, promotes the service to the foreground and registers
 * ClickReceiver for the click action; tapping the notification broadcasts that action and the
 * receiver opens the message tab through NotificationBarManager. On API 26 and later the built
 * notification is kept in a field so that onStartCommand can call startForeground again on every
 * start request.
 */
package com.sc.lazada.agoo.notification.notificationbar.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.sc.lazada.agoo.Resources2;
import com.sc.lazada.agoo.notification.notificationbar.NotificationActions;
import com.sc.lazada.agoo.notification.notificationbar.NotificationBarManager;
import com.sc.lazada.agoo.notification.util.NotificationUtil;
import com.sc.lazada.log.LazadaLog;

public class NotificationService extends Service {

    private Context context;
    /**
     * The same id is passed to every startForeground call, so repeated calls update the one
     * notification instead of adding new ones.
     */
    private final int foregroundId = 1;
    /**
     * Assigned only in the API 26+ branch of showNotification; on older versions it stays null,
     * which the null checks in onStartCommand and onStart rely on.
     */
    private Notification notification;
    private ClickReceiver clickReceiver = new ClickReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Needs context set on the line above, since showNotification builds everything from it.
        showNotification();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotificationActions.clickAction);
        // Registered on the service and removed in onDestroy, so taps are handled only while the
        // service is alive.
        registerReceiver(clickReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-promoting on each start meets the foreground requirement after every
        // startForegroundService call; below API 26 it is skipped.
        if(Build.VERSION.SDK_INT >=26){
            try {
                if (notification != null) {
                    startForeground(foregroundId, notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and rebuilds the notification.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if(Build.VERSION.SDK_INT >=26){
            try{
                if (notification != null) {
                    startForeground(foregroundId, notification);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started and stopped.
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clickReceiver != null) {
            unregisterReceiver(clickReceiver);
        }
    }

    private void showNotification() {
        Intent buttonIntent = new Intent(NotificationActions.clickAction);
        // The request code comes from the current time cast to int, so it wraps, and each build
        // gets its own PendingIntent; FLAG_UPDATE_CURRENT refreshes one that matches.
        PendingIntent pendIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Drawable drawableIcon = getResources().getDrawable(Resources2.drawable.ic_launcher_round);
        Bitmap largeIcon = NotificationUtil.drawableToBitmap(drawableIcon);
        try {
            if (Build.VERSION.SDK_INT >= 26) { // notification change since sdk_int 26
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String id = "id";
                String name = "name";
                // Channels are required from API 26; creating one whose id already exists does not
                // add another, so repeated onCreate calls reuse it.
                NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(notificationChannel);
                notification = new Notification.Builder(context, id).setContentIntent(pendIntent)
                        .setSmallIcon(Resources2.drawable.ic_notify_small)
                        .setLargeIcon(largeIcon)
                        .setContentTitle(context.getString(Resources2.string.lazada_me_show_notification_bar_title))
                        .setContentText(context.getString(Resources2.string.lazada_me_show_notification_bar_content))
                        .setTicker(context.getString(Resources2.string.lazada_me_notificaion_bar_ticker))
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .build();
                // Called right after building, because NotificationBarManager.start uses
                // startForegroundService on these versions.
                startForeground(foregroundId, notification);
            } else {
                // Older versions have no channels; applyIcons adds the small and large icons
                // before the builder is filled in.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                applyIcons(builder);
                builder.setTicker(context.getString(Resources2.string.lazada_me_notificaion_bar_ticker))
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(true)
                        .setContentTitle(context.getString(Resources2.string.lazada_me_show_notification_bar_title))
                        .setContentText(context.getString(Resources2.string.lazada_me_show_notification_bar_content))
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(pendIntent);
                startForeground(foregroundId, builder.build());
            }
        } catch (Exception e) {
            // A failure here is only logged; the service keeps running without a foreground
            // notification, and on API 26+ the field may stay null so later start calls skip
            // startForeground.
            LazadaLog.error("NotificationService",e);
            e.printStackTrace();
        }
    }

    private void applyIcons(NotificationCompat.Builder builder) {
        try {
            // API 22 and above use the _21 small icon; API 21 and below use the plain one.
            if (Build.VERSION.SDK_INT > 21) {
                builder.setSmallIcon(Resources2.drawable.ic_notify_small_21);
            } else {
                builder.setSmallIcon(Resources2.drawable.ic_notify_small);
            }

            Drawable drawableIcon = getResources().getDrawable(Resources2.drawable.ic_launcher_round);
            Bitmap largeIcon = NotificationUtil.drawableToBitmap(drawableIcon);
            // The large icon is optional, so a failed conversion leaves the notification with only
            // the small icon.
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the click action; intents with no action are ignored before the switch.
     */
    class ClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            if (data == null || data.getAction() == null) {
                return;
            }
            String action = data.getAction();
            switch (action) {
                case NotificationActions.clickAction:
                    NotificationBarManager.openMessageTab(context);
                    // The click case falls through to default, which only breaks.
                    default:
                    break;
            }
        }
    }
}
