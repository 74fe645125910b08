/*
 * Runs a task's granted or denied callback after checking permissions. execute runs the callback
 * at once when every permission is already held. Otherwise it stores itself in the static pending
 * slot and opens PermissionActivity with the permission list and rationale. The activity must
 * later call onRequestPermissionsResult or onActivityResult, which take the pending task, clear
 * the slot and run the matching callback.
 */
package com.taobao.message.opensdk.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runs a task once the user has granted its permissions: granted ones run at once, otherwise
 * PermissionActivity asks and hands the answer back here.
 */
public class PermissionUtil {
    /**
     * Holds one waiting task at a time; a later execute replaces it.
     */
    private static PermissionTask pending;

    public static PermissionTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionTask(context, permissions);
    }

    public static boolean selfPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Null or empty results count as denied; for example, [GRANTED, DENIED] gives false and
     * [GRANTED] gives true.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * requestCode and permissions are ignored; only grantResults decide.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionTask task = pending;
        // The slot is cleared before the task runs, so a task that a callback starts with execute
        // stays pending.
        pending = null;
        if (task != null) {
            task.done(verifyPermissions(grantResults));
        }
    }

    /**
     * Ignores the result code and data, and re-checks every permission against the system instead.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionTask task = pending;
        pending = null;
        if (task != null) {
            task.done(task.allGranted());
        }
    }

    public static class PermissionTask {
        private final Context context;
        private final String[] permissions;
        private String rational;
        private Runnable onGranted;
        private Runnable onDenied;

        PermissionTask(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public PermissionTask setRationalStr(String rational) {
            this.rational = rational;
            return this;
        }

        public PermissionTask setTaskOnPermissionGranted(Runnable r) {
            onGranted = r;
            return this;
        }

        public PermissionTask setTaskOnPermissionDenied(Runnable r) {
            onDenied = r;
            return this;
        }

        /**
         * Returns true for an empty permission array.
         */
        boolean allGranted() {
            for (String p : permissions) {
                if (!selfPermissionGranted(context, p)) {
                    return false;
                }
            }
            return true;
        }

        public void execute() {
            if (allGranted()) {
                done(true);
                return;
            }
            pending = this;
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra("permissions", permissions);
            intent.putExtra("explain", rational);
            // NEW_TASK is required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        void done(boolean granted) {
            // A callback left unset means nothing runs for that outcome.
            Runnable r = granted ? onGranted : onDenied;
            if (r != null) {
                r.run();
            }
        }
    }
}
