/*
 * Shared base for notifications built from an AgooMessage. The constructor prepares a
 * Notification.Builder on the application context, and subclasses implement performNotify using
 * the builder, message and intent. Helpers report the display, copy the body's URL into the
 * intent, and manage one class-wide wake lock.
 */
package com.sc.lazada.agoo.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.sc.lazada.agoo.notification.model.AgooMessage;
import com.sc.lazada.agoo.notification.report.AgooNotifyReporter;
import com.sc.lazada.agoo.notification.report.SysMsgTracker;
import com.sc.lazada.agoo.notification.util.NotificationUtil;
import com.sc.lazada.core.device.CoreLog;

import java.util.Random;

public abstract class BaseNotification implements INotification {

    public static final String TARGET_URL_EXTRA_KEY = "notifyContentTargetUrl";

    public static final String TAG = "AgooNotification";
    protected static Random random = new Random();
    protected Notification.Builder mBuilder;
    protected AgooMessage message;
    protected Context mContext;
    protected static long[] vibratePattern = {0, 140, 80, 140};
    /**
     * Static, so one wake lock is shared by every notification instance, and null means this class
     * holds none.
     */
    private static PowerManager.WakeLock wakeLock = null;
    protected Intent intent;

    protected BaseNotification(Context context, AgooMessage message, Intent intent) {
        this.mContext = context;
        this.mBuilder = new Notification.Builder(context.getApplicationContext());
        this.message = message;
        this.intent = intent;

    }

    protected void reportNotify(){
        AgooNotifyReporter.reportAction(message, "agoo_notify");

        // Arrival tracking with the intent's extras runs only when NotificationUtil classifies the
        // message; intent must be non-null by this point.
        if (NotificationUtil.isLazadaMessage(message)) {
            SysMsgTracker.commitArrive(message, intent.getExtras());
        }
    }

    protected void acquireWakeLock(long timeout) {
        CoreLog.i(TAG, "---------------------------------开始点亮");
        // The lock is acquired only if none exists yet, so a second call before releaseWakeLock
        // does nothing. The timeout bounds how long the lock stays held.
        if (wakeLock == null) {
            PowerManager pm = NotificationComponents.getInstance().getPowerManager();
            wakeLock = pm.newWakeLock(805306394, TAG);
            wakeLock.acquire(timeout);
        }
    }

    protected void releaseWakeLock() {
        CoreLog.i(TAG, "---------------------------------取消点亮");
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Cleared even when the timed lock has already lapsed, so the next acquireWakeLock
            // creates a fresh one.
            wakeLock = null;
        }
    }


    public void attachTargetUrl(AgooMessage msg, Intent originIntent) {
        if (msg != null) {
            if (originIntent == null) {
                originIntent = new Intent();
            }
            // An existing target URL extra wins. The body URL is copied only when that extra is
            // empty and the body has a non-empty URL.
            if (TextUtils.isEmpty(originIntent.getStringExtra(TARGET_URL_EXTRA_KEY))) {
                if (msg.getBody() != null && !TextUtils.isEmpty(msg.getBody().getUrl())) {
                    originIntent.putExtra(TARGET_URL_EXTRA_KEY, msg.getBody().getUrl());
                }
            }
        }
    }

    @Override
    public abstract void performNotify();
}
