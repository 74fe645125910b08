/*
 * Static helpers that use reflection on system services to check whether this app may post
 * notifications, and that open the app's system details page so the user can change it.
 * isNotificationEnabled picks one of three checks by API level. Each check, and the dispatcher
 * around them, returns true when reflection or the call throws, so an error reads as enabled
 * rather than disabled. The settings activity uses the result to decide whether to show its prompt
 * dialog.
 */
package com.sc.lazada.notice.notificationsettings;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.provider.Settings;

import java.lang.reflect.Method;

/*
 * Trick some method for android notification
 * 
 */
class NotificationHook {
    private static final String TAG = "NHook";

    /**
     * Opens the system application details screen for this package. FLAG_ACTIVITY_NEW_TASK lets
     * the activity be started from any Context, not only from an Activity.
     */
    public static void openAppNotificationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
    
    /**
     * Calls AppOpsManager.setMode by reflection with op 11, this app's uid and package, and mode
     * 0. Any exception is swallowed, so the caller gets no sign of whether the mode changed.
     */
    public static void enableNotificationOps(Context context) {
        AppOpsManager mOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method setMode = mOps.getClass().getDeclaredMethod("setMode", Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE);
            setMode.setAccessible(true);
            setMode.invoke(mOps, 11, context.getApplicationInfo().uid, context.getPackageName(), 0);
        } catch (Exception e) {
        }
    }
    
    public static boolean isNotificationEnabled(Context context) {
        try {
            // SDK 18 and up use the app-ops check. SDK 17 posts a test notification with the user
            // id, and older versions post one without it.
            if (Build.VERSION.SDK_INT >= 18) {
                return checkOpsNotificationEnabled(context);
            } else if (Build.VERSION.SDK_INT == 17) {
                return checkEnqueueWithUserIdEnabled(context);
            } else {
                return checkEnqueueEnabled(context);
            }
        } catch (Exception e) {
            // An error that escapes a check counts as enabled, so the activity does not prompt the
            // user after a failed probe.
            return true;
        }
    }

    private static boolean checkOpsNotificationEnabled(Context context) {
        AppOpsManager mOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // checkOpNoThrow is looked up with the same op 11 that enableNotificationOps sets.
            Method canGetNotificationsMethod = mOps.getClass().getDeclaredMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            canGetNotificationsMethod.setAccessible(true);
            int result = (Integer) canGetNotificationsMethod
                    .invoke(mOps, 11, context.getApplicationInfo().uid, context.getPackageName());
            // A result of 0 is treated as allowed, and any other value as blocked.
            return result == 0;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Probes by posting a silent notification (sound and vibrate null) through the object that
     * NotificationManager.getService returns. It uses the six-argument enqueueNotificationWithTag,
     * which also takes the caller's user id.
     */
    private static boolean checkEnqueueWithUserIdEnabled(Context context) {
        NotificationManager mn = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Method getService = mn.getClass().getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object sService = getService.invoke(mn);
            // check by post dummy notification
            int id = 99999;
            Method enqueueMethod = sService.getClass().getDeclaredMethod("enqueueNotificationWithTag", String.class, String.class, Integer.TYPE,
                    Notification.class, int[].class, Integer.TYPE);
            enqueueMethod.setAccessible(true);
            Method getUserId = UserHandle.class.getDeclaredMethod("myUserId");
            getUserId.setAccessible(true);
            Notification n = new Notification();
            n.sound = null;
            n.vibrate = null;
            int[] idReceived = new int[1];
            // UserHandle.myUserId is static, so invoke ignores the receiver passed to it.
            enqueueMethod.invoke(sService, context.getPackageName(), null, id, n, idReceived, getUserId.invoke(UserHandle.class));
            mn.cancel(id);
            // The array starts as {0}. If the service never writes the posted id 99999 into it,
            // the slot still reads 0 and the check returns false.
            return idReceived[0] == id;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Same probe as checkEnqueueWithUserIdEnabled, but uses the five-argument
     * enqueueNotificationWithTag, which has no user id parameter.
     */
    private static boolean checkEnqueueEnabled(Context context) {
        NotificationManager mn = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Method getService = mn.getClass().getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object sService = getService.invoke(mn);
            // check by post dummy notification
            int id = 99999;
            Method enqueueMethod = sService.getClass().getDeclaredMethod("enqueueNotificationWithTag", String.class, String.class, Integer.TYPE,
                    Notification.class, int[].class);
            enqueueMethod.setAccessible(true);
            Notification n = new Notification();
            n.sound = null;
            n.vibrate = null;
            int[] idReceived = new int[1];
            enqueueMethod.invoke(sService, context.getPackageName(), null, id, n, idReceived);
            mn.cancel(id);
            return idReceived[0] == id;
        } catch (Exception e) {
            return true;
        }
    }
}
