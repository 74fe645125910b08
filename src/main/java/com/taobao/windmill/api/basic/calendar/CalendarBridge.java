/*
 * Exposes three UI-thread JS bridge calls that add, check and remove device calendar events, and
 * each one needs an Activity context. Each call asks the system for calendar permissions. It then
 * registers a local broadcast receiver for "actionRequestPermissionsResult", and that receiver
 * runs the granted or denied callback when a result for its request code arrives. The granted
 * callback does the work: the params are either one event object or an object holding a "batch"
 * array. Each entry's date strings are parsed by CalendarDateParser into Calendar values and
 * handed to CalendarEvents, and any exception in an entry is logged and counted as false.
 */
package com.taobao.windmill.api.basic.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Calendar;

public class CalendarBridge extends BridgeModule {

    /**
     * Passed to requestPermissions and compared with the "requestCode" extra of the relayed
     * result; broadcasts carrying any other code are ignored.
     */
    private static final int REQUEST_CALENDAR_PERMISSION_CODE = 25;

    /**
     * For each handled result exactly one method runs; onPermissionsDenied receives the name of
     * the first permission that was not granted.
     */
    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String p);
    }

    @JSBridgeMethod(uiThread = true)
    public void addEvent(final JSONObject params, final JSInvokeContext context) {
        // Permission requests need an Activity, so any other context is answered with
        // NOT_SUPPORTED without asking.
        Context ctx = context.getContext();
        if (!(ctx instanceof Activity)) {
            context.finish(BridgeResult.NOT_SUPPORTED);
            return;
        }

        Activity activity = (Activity) ctx;
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // The result map stays empty, so individual add outcomes never reach JS; the call
                // fails when any add fails.
                ArrayMap<String, Object> result = new ArrayMap<String, Object>();
                // Starts true and is ANDed with each entry's outcome, so an empty batch reports
                // success; every entry is still attempted after a failure because &= always
                // evaluates its right side.
                boolean added = true;
                if (params.containsKey("batch")) {
                    JSONArray paramsBatch = params.getJSONArray("batch");
                    for (int i = 0; i < paramsBatch.size(); i++) {
                        JSONObject param = paramsBatch.getJSONObject(i);
                        added &= addSingleEvent(context.getContext(), param);
                    }
                } else {
                    added = addSingleEvent(context.getContext(), params);
                }
                if (added) {
                    context.success(result);
                } else {
                    context.finish(BridgeResult.FAILED);
                }
            }

            @Override
            public void onPermissionsDenied(String p) {
                context.finish(BridgeResult.NO_PERMISSION);
            }
        }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @JSBridgeMethod(uiThread = true)
    public void checkEvent(final JSONObject params, final JSInvokeContext context) {
        Context ctx = context.getContext();
        if (!(ctx instanceof Activity)) {
            context.finish(BridgeResult.NOT_SUPPORTED);
            return;
        }

        Activity activity = (Activity) ctx;
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // A batch is answered with a JSONArray of booleans in entry order; a single event
                // gets TRUE or FALSE, and a failed or throwing check counts as false rather than
                // an error.
                if (params.containsKey("batch")) {
                    JSONArray paramsBatch = new JSONArray();
                    JSONArray jsonBatch = params.getJSONArray("batch");
                    for (int i = 0; i < jsonBatch.size(); i++) {
                        JSONObject param = jsonBatch.getJSONObject(i);
                        paramsBatch.add(checkSingleEvent(context.getContext(), param));
                    }
                    context.success(paramsBatch);
                } else {
                    if (checkSingleEvent(context.getContext(), params)) {
                        context.success(Boolean.TRUE);
                    } else {
                        context.success(Boolean.FALSE);
                    }
                }
            }

            @Override
            public void onPermissionsDenied(String p) {
                context.finish(BridgeResult.NO_PERMISSION);
            }
        }, Manifest.permission.READ_CALENDAR);
    }

    @JSBridgeMethod(uiThread = true)
    public void removeEvent(final JSONObject params, final JSInvokeContext context) {
        Context ctx = context.getContext();
        if (!(ctx instanceof Activity)) {
            context.finish(BridgeResult.NOT_SUPPORTED);
            return;
        }

        Activity activity = (Activity) ctx;
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                if (params.containsKey("batch")) {
                    JSONArray paramsBatch = params.getJSONArray("batch");
                    // As in addEvent, every entry is tried even after one fails, and an empty
                    // batch counts as success.
                    boolean removed = true;
                    for (int i = 0; i < paramsBatch.size(); i++) {
                        JSONObject param = paramsBatch.getJSONObject(i);
                        removed &= removeSingleEvent(context.getContext(), param);
                    }
                    // Success is sent only when every removal succeeded.
                    if (removed) {
                        context.success(new ArrayMap<String, Object>());
                    } else {
                        context.finish(BridgeResult.FAILED);
                    }
                } else if (removeSingleEvent(context.getContext(), params)) {
                    context.success(new ArrayMap<String, Object>());
                } else {
                    context.finish(BridgeResult.FAILED);
                }
            }

            @Override
            public void onPermissionsDenied(String p) {
                context.finish(BridgeResult.NO_PERMISSION);
            }
        }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Requests the permissions and then registers a receiver that waits for the result relayed as
     * a local broadcast; each call registers its own receiver. Any throwable is only logged, and
     * in that case neither callback runs and the JS call gets no reply.
     */
    private void requestPermission(final Activity activity, final PermissionCallback permissionCallback, String... permissions) {
        try {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CALENDAR_PERMISSION_CODE);
            LocalBroadcastManager.getInstance(activity).registerReceiver(new PermissionResultReceiver(permissionCallback), new IntentFilter("actionRequestPermissionsResult"));
        } catch (Throwable error) {
            Log.e("Bridge", Log.getStackTraceString(error));
        }
    }

    // Forwards the broadcast permission result to the callback, then unregisters itself.
    private static class PermissionResultReceiver extends BroadcastReceiver {
        /**
         * The callback for the request this receiver was registered for.
         */
        PermissionCallback callback;

        PermissionResultReceiver(PermissionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean granted = false;
                // A missing extra defaults to 0, which never equals 25, so such broadcasts leave
                // the receiver registered.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_CALENDAR_PERMISSION_CODE) {
                    int[] pResults = intent.getIntArrayExtra("grantResults");
                    String[] pNames = intent.getStringArrayExtra("permissions");
                    granted = true;
                    // A null grantResults array skips the loop and leaves granted true. Otherwise
                    // the first non-granted entry reports the name at the same index in
                    // "permissions" and stops the scan; e.g. results [GRANTED, DENIED] for [READ,
                    // WRITE] call onPermissionsDenied with WRITE only.
                    for (int i = 0; pResults != null && i < pResults.length; ++i) {
                        if (pResults[i] != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            callback.onPermissionsDenied(pNames[i]);
                            break;
                        }
                    }
                    if (granted) {
                        callback.onPermissionsGranted();
                    }
                    // Only a result for this request code removes this receiver.
                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
                    lbm.unregisterReceiver(this);
                }
            } catch (Throwable error) {
                // A throwable raised inside a callback or while unregistering is logged here and
                // not rethrown.
                Log.e("Bridge", Log.getStackTraceString(error));
            }
        }
    }

    /**
     * Reads title, note, start and end date strings and timeOffset, and returns true only when
     * CalendarEvents.addEvent reports success; a parse or lookup exception gives false.
     */
    private boolean addSingleEvent(Context context, JSONObject param) {
        try {
            String title = param.getString("title");
            String note = param.getString("note");
            String startDate = param.getString("startDate");
            String endDate = param.getString("endDate");
            // fastjson's getIntValue yields 0 when the key is absent; the value is divided by 60
            // with integer division below, so 90 becomes 1 and 59 becomes 0.
            int offset = param.getIntValue("timeOffset");
            Calendar beginTime = Calendar.getInstance();
            beginTime.setTime(CalendarDateParser.parseDate(startDate));
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(CalendarDateParser.parseDate(endDate));
            if (CalendarEvents.addEvent(context, title, note, beginTime, endTime, offset / 60)) {
                return true;
            }
        } catch (Exception e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Matches on title and the two dates only, with the note passed as an empty string; returns
     * false on no match or any exception.
     */
    private boolean checkSingleEvent(Context context, JSONObject param) {
        try {
            String title = param.getString("title");
            String startDate = param.getString("startDate");
            String endDate = param.getString("endDate");
            Calendar beginTime = Calendar.getInstance();
            beginTime.setTime(CalendarDateParser.parseDate(startDate));
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(CalendarDateParser.parseDate(endDate));
            if (CalendarEvents.checkEvent(context, title, "", beginTime, endTime)) {
                return true;
            }
        } catch (Exception e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Returns CalendarEvents.delEvent's answer as is; an exception is logged and gives false.
     */
    private boolean removeSingleEvent(Context context, JSONObject param) {
        try {
            String title = param.getString("title");
            String startDate = param.getString("startDate");
            String endDate = param.getString("endDate");
            Calendar beginTime = Calendar.getInstance();
            beginTime.setTime(CalendarDateParser.parseDate(startDate));
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(CalendarDateParser.parseDate(endDate));
            return CalendarEvents.delEvent(context, title, beginTime, endTime);
        } catch (Exception e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
        return false;
    }
}
