/*
 * Builds permission requests and runs them, keeping the request in flight in a static slot so the
 * permission activity can report its outcome. newRequest checks its input and returns a
 * PermissionRequest; the caller chains setters, then calls execute, which on API 23 and up either
 * runs the granted callback at once or stores itself as pendingRequest and launches the activity.
 * The activity later calls onRequestPermissionsResult or onActivityResult, which turn grant codes
 * or the overlay setting into a boolean, run the matching callback and clear the slot. One request
 * is tracked at a time, so a second launch replaces the first.
 */
package com.sc.lazada.core.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

import com.sc.lazada.kit.context.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@code PermissionHelper}
 *
 * 权限帮助类
 */
public final class PermissionHelper {

    /**
     * Set by execute just before it launches the activity and reset to null after one report, so
     * any report with no pending request is ignored.
     */
    private static PermissionRequest pendingRequest;

    /**
     * 发起权限请求
     *
     * @param context     上下文
     * @param permissions 权限数组
     * @return 权限请求对象
     */
    public synchronized static PermissionRequest newRequest(Context context, String[] permissions) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        // An empty array is rejected with the same NullPointerException as a null one.
        if (permissions == null || permissions.length == 0) {
            throw new NullPointerException("permissions can not be null");
        }
        PermissionRequest permissionRequest = new PermissionRequest();
        permissionRequest.context = context;
        permissionRequest.permissions = permissions;
        return permissionRequest;
    }

    /**
     * 发起悬浮窗权限请求
     *
     * @param context     上下文
     * @return 权限请求对象
     */
    public synchronized static PermissionRequest newOverlayRequest(Activity context) {
        // Goes through the same builder; execute spots a single SYSTEM_ALERT_WINDOW entry and
        // takes the overlay settings path.
        return newRequest(context, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
    }

    /**
     * Only grantResults decide the outcome; for example {GRANTED, DENIED} gives false and runs the
     * denied callback, while requestCode and permissions are not read.
     */
    static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pendingRequest != null) {
            pendingRequest.onPermissionGranted(verifyPermissions(grantResults));
            pendingRequest = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingRequest != null) {
            // Ignores the result codes and asks the system whether overlays are now allowed, so
            // the answer follows the actual setting however the user left the screen.
            pendingRequest.onPermissionGranted(Settings.canDrawOverlays(pendingRequest.getContext()));
            pendingRequest = null;
        }
    }

    /**
     * An empty array returns false instead of the true the loop alone would give.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Class<? extends Activity> getPermissionActivityClass() {
        // The main process uses PermissionActivity and any other process uses the plugin subclass.
        return AppContext.isMainProcess() ? PermissionActivity.class : PluginPermissionActivity.class;
    }

    public static boolean selfPermissionGranted(Context context, String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;
        // Falls back to 23 if the package lookup fails, which sends devices on M or later down the
        // checkSelfPermission branch.
        int targetSdkVersion = 23;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = context.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    /**
     * Holds one request's data and callbacks; setters return this for chaining, and after one
     * outcome destroy drops the context and callbacks.
     */
    public static class PermissionRequest {
        private Context context;
        private String[] permissions;
        private String explain;
        private Runnable permissionGrantedRunnable;
        private Runnable permissionDeniedRunnable;

        public Context getContext() {
            return context;
        }

        /**
         * 设置解释说明
         *
         * @param explain 解释说明
         * @return 权限请求对象
         */
        public PermissionRequest setExplain(String explain) {
            this.explain = explain;
            return this;
        }

        /**
         * Null is refused because execute calls the granted runnable with no null check; the
         * denied runnable may stay null.
         */
        public PermissionRequest setPermissionGrantedRunnable(Runnable permissionGrantedRunnable) {
            if (permissionGrantedRunnable == null) {
                throw new NullPointerException("permissionGrantedRunnable is null");
            }
            this.permissionGrantedRunnable = permissionGrantedRunnable;
            return this;
        }

        public PermissionRequest setPermissionDeniedRunnable(Runnable permissionDeniedRunnable) {
            this.permissionDeniedRunnable = permissionDeniedRunnable;
            return this;
        }

        /**
         * Either settles the request right away by running a callback, or hands it to the
         * permission activity and waits for a report through pendingRequest.
         */
        public void execute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0 API 动态授权
                if(permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)){
                    // 悬浮窗
                    if (!Settings.canDrawOverlays(context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, getPermissionActivityClass());
                        intent.putExtra("permissions", permissions);

                        // Stored before startActivity so the activity's report finds this request.
                        pendingRequest = this;
                        context.startActivity(intent);
                    }else{
                        permissionGrantedRunnable.run();
                    }
                }else {
                    // 普通权限
                    List<String> rejectedpermissions = new ArrayList<>();
                    // Only decides whether the activity is needed; for {CAMERA, LOCATION} with
                    // camera granted the rejected list is {LOCATION}, yet the full original array
                    // is still sent, so both are asked and reported.
                    for (String permission : permissions) {
                        if (!selfPermissionGranted(context, permission)) {
                            rejectedpermissions.add(permission);
                        }
                    }
                    if (rejectedpermissions.size() == 0) {
                        permissionGrantedRunnable.run();
                    } else {
                        // Fire off an intent to our userland back compatibility activity
                        Intent intent = new Intent();
                        intent.setClass(context, getPermissionActivityClass());
                        // Starting an activity from a Context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("permissions", permissions);
                        intent.putExtra("explain", explain);
                        pendingRequest = this;
                        context.startActivity(intent);
                    }
                }
            } else {
                // Below M no activity is used; from 4.3 to 5.1 only the first permission is
                // checked, and the matching callback runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // 4.3 API - 5.1 API 根据权限判断授权是否成功
                    if (selfPermissionGranted(context, this.permissions[0])) {
                        permissionGrantedRunnable.run();
                    } else if (permissionDeniedRunnable != null) {
                        permissionDeniedRunnable.run();
                    }
                } else {
                    // < 4.3 API 无法获取权限判断，默认同意
                    permissionGrantedRunnable.run();
                }
            }
        }

        /**
         * Runs at most one of the two callbacks, then clears them so this object holds no
         * callbacks or context afterwards.
         */
        void onPermissionGranted(boolean isPermissionGranted) {
            if (isPermissionGranted) {
                if (permissionGrantedRunnable != null) {
                    permissionGrantedRunnable.run();
                }
                destroy();
            } else {
                if (permissionDeniedRunnable != null) {
                    permissionDeniedRunnable.run();
                }
                destroy();
            }
        }

        /**
         * Drops the Context and callbacks so a caller still holding this request does not keep
         * them reachable.
         */
        private void destroy() {
            context = null;
            permissionGrantedRunnable = null;
            permissionDeniedRunnable = null;
        }
    }
}
