/*
 * Template for posting one message notification: showNotification runs fixed assembly steps on an
 * instance-owned NotificationCompat.Builder and then posts the result. Subclasses override single
 * steps, supply the intent extras through putIntentSendParam and choose the id through
 * getNotificationId. The empty hooks are there for subclasses to fill.
 */
package com.zalnotra.msg.ui.notification.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ripple.datasource.dataobject.Message;

import java.util.Random;

public abstract class BaseMessageNotification implements IMessageNotification{

    private static final String TAG = "MsgCenterNotification";
    protected static final int requestCodeRange = 1000000; //PendingIntent requestCode的随机区间

    protected NotificationManager mNotificationManager;
    /**
     * Replaced in the constructor; on Android O and above the replacement is bound to the channel
     * id that MessageNotificationFactory registers.
     */
    protected NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ImConfig.getInstance().getEnvParamProvider().getApplication());
    protected String mIdentifier;

    /**
     * Shared by all instances to draw PendingIntent request codes.
     */
    protected static Random random = new Random();

    public BaseMessageNotification(NotificationManager notificationManager, String identifier) {
        mNotificationManager = notificationManager;
        mIdentifier = identifier;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(ImConfig.getInstance().getEnvParamProvider().getApplication(), MessageNotificationFactory.CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(ImConfig.getInstance().getEnvParamProvider().getApplication());
        }
    }

    @Override
    public void showNotification(Message message) {
        // Order matters: the texts are set before the intent and the extras, and postNotification
        // builds from everything set before it; the message argument is not read here, since
        // subclasses take theirs from the constructor.
        assembleIcon();
        assembleAutoCancel();
        assembleOptions();
        assembleActions();
        assembleTickerAndContent();
        assembleContentIntent();
        assembleExtras();
        postNotification();
    }


    protected void assembleIcon() {
        MessageNotificationManager.getInstance().getDataProvider().assembleSmallAndLargeIcon(mBuilder);
    }

    protected void assembleAutoCancel() {
        mBuilder.setAutoCancel(true);
    }


    protected void assembleOptions() {
    }

    protected void assembleActions() {
    }

    protected void assembleTickerAndContent() {
        // Fallback texts that subclasses overwrite when the message provides better values.
        String defaultContent = "您有新消息";
        mBuilder.setTicker(defaultContent);
        mBuilder.setContentText(defaultContent);
        mBuilder.setContentTitle("消息");
    }

    protected abstract  void putIntentSendParam (Intent intent);

    protected abstract int getNotificationId();

    protected void assembleContentIntent() {
        Context context = ImConfig.getInstance().getEnvParamProvider().getApplication();

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        String packageName = context.getApplicationInfo().packageName;
        intent.setPackage(packageName);
        putIntentSendParam(intent);
        // setFlags replaces the whole flag set, including any flags putIntentSendParam may have
        // set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The request code is nextInt(1000000) plus 999900, so it falls between 999900 and
        // 1999899.
        PendingIntent contentIntent = PendingIntent.getActivity(context, random.nextInt(requestCodeRange) + (requestCodeRange - 100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
    }


    protected void assembleExtras() {
    }

    protected void postNotification() {
        // getNotificationId runs outside the try, so its exceptions still reach the caller;
        // failures in build, sound assembly or notify are logged and swallowed.
        int nid = getNotificationId();
        try {
            Notification notification = mBuilder.build();
            // Sound is applied to the built Notification rather than the builder, so it has to
            // come after build.
            MessageNotificationManager.getInstance().getDataProvider().assembleSound(notification);
            mNotificationManager.notify(nid, notification);
        } catch(Exception e) {
            MessageLog.e(TAG, e, "msgNotifyError:");
        }
    }
}
