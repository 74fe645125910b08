/*
 * Asks for the draw-over-other-apps permission that the small live window needs. requestPermission
 * answers at once when the permission is already held. Otherwise it keeps the listener in static
 * state, registers a local receiver for ACTION_STOP and opens the system overlay setting for this
 * package. When that broadcast arrives, the receiver unregisters itself, clears the pending
 * listener and reports granted or denied by checking the permission again. Both query methods read
 * that same pending state.
 */
package com.taobao.taolive.sdk.permisson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The overlay (small window) permission. A request opens the system setting; the broadcast
 * "com.taobao.taolive.sdk.permission.stop" ends it, and the listener learns whether it was
 * granted.
 */
public class PermissonUtils {

    public static final String ACTION_STOP = "com.taobao.taolive.sdk.permission.stop";

    public interface IPermissonCheckListener {
        void onGranted();

        void onDenied();
    }

    private static IPermissonCheckListener pending;

    public static boolean canDrawOverlays(Context context) {
        // Before Android 6.0 there is no runtime overlay setting, so the check returns true; the
        // short-circuit also keeps Settings.canDrawOverlays, which exists only from API 23, from
        // being called on older systems.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestPermission(final Context context, IPermissonCheckListener listener) {
        // When the permission is already held, the listener hears onGranted synchronously and no
        // receiver is registered.
        if (canDrawOverlays(context)) {
            listener.onGranted();
            return;
        }
        // Kept static so the receiver and both query methods see the waiting request.
        pending = listener;
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering first makes the receiver fire once per request.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                // Taking and clearing pending before the callback means both query methods already
                // return false inside onGranted or onDenied.
                IPermissonCheckListener waiting = pending;
                pending = null;
                if (waiting != null) {
                    // The permission is read again at stop time, because the user may or may not
                    // have switched it on in settings.
                    if (canDrawOverlays(context)) {
                        waiting.onGranted();
                    } else {
                        waiting.onDenied();
                    }
                }
            }
        }, new IntentFilter(ACTION_STOP));
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // Starting an activity from a context that is not an Activity fails without
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A request is waiting for the user. */
    public static boolean isRequestingPermission() {
        return pending != null;
    }

    /** A request is waiting and can be ended with the stop broadcast. */
    public static boolean hasStopPermission() {
        return pending != null;
    }
}
