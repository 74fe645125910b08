/* Stand-in for the windmill runtime-permission helper: runs the granted action when every permission is held;
 * otherwise asks the Activity for them and, when the container broadcasts "actionRequestPermissionsResult", runs the
 * granted or the denied action. */
package com.taobao.windmill.rt.runtimepermission;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

public class RuntimePermissions {
    private static final int REQUEST_CODE = 0x3e8;

    private final Context context;
    private final String[] permissions;
    private Runnable granted;
    private Runnable denied;

    private RuntimePermissions(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public static RuntimePermissions request(Context context, String[] permissions) {
        return new RuntimePermissions(context, permissions);
    }

    public RuntimePermissions onGranted(Runnable r) {
        granted = r;
        return this;
    }

    public RuntimePermissions onDenied(Runnable r) {
        denied = r;
        return this;
    }

    public void execute() {
        if (allGranted()) {
            run(granted);
            return;
        }
        if (!(context instanceof Activity)) {
            run(denied);
            return;
        }
        final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                lbm.unregisterReceiver(this);
                run(allGranted() ? granted : denied);
            }
        }, new IntentFilter("actionRequestPermissionsResult"));
        ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
    }

    private boolean allGranted() {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void run(Runnable r) {
        if (r != null) {
            r.run();
        }
    }
}
