/*
 * Checks an arriving intent and message, reports the arrival, and returns a MessageNotification
 * for the caller to run performNotify on, or null when none can be built.
 */
package com.sc.lazada.agoo.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sc.lazada.agoo.notification.model.AgooMessage;
import com.sc.lazada.agoo.notification.model.AgooMessageBody;
import com.sc.lazada.agoo.notification.report.AgooNotifyReporter;
import com.sc.lazada.log.LazadaLog;

public class NotificationFactory {

    public static final String TAG = "NotificationFactory";

    public static BaseNotification createNotification(Intent intent, AgooMessage message,Context mContext){
        // A null intent returns null before the arrival report. The message is dereferenced next,
        // so it must be non-null.
        if (intent == null) {
            LazadaLog.e(TAG,"showNotificationMsg intent==null");
            return null;
        }
        AgooMessageBody body = message.getBody();
        AgooNotifyReporter.reportBundleAction(intent.getExtras(), "agoo_arrive");

        // The arrival is reported even when the body is missing and no notification is created.
        if (body==null) {
            return null;
        }
        try {
            LazadaLog.i(TAG,"createNotification view_type=" + body.getViewType());

            body.getViewType();
            BaseNotification mNotification = null;

            LazadaLog.d(TAG,"系统通知...");
            mNotification = new MessageNotification(mContext, message, intent);

            return mNotification;
        } catch (Throwable t) {
            LazadaLog.e(TAG,"createNotification error,e=" + t.toString());
            LazadaLog.e(TAG,Log.getStackTraceString(t));
        }

        return null;
    }


}
