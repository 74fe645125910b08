/*
 * Keeps a rolling text trail of events in shared preferences under the key "eventTrace", read,
 * appended to and cleared through SharedPreferencesUtil. Each append caps the trail to its newest
 * 512 characters.
 */
package com.taobao.login4android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.session.SessionManager;

public class EventTracer {

    public static final String TAG = "loginsdk.ApiReferer";

    public static String getEventTrace(Context context) {
        return getEventTrace(context, "No Event Trace");
    }

    public static String getEventTrace(Context context, String defaultValue) {

        // A null context yields an empty string, not the caller's default.
        if (context == null) {
            return "";
        }

        String ret = (String) SharedPreferencesUtil.getData(context, "eventTrace", defaultValue);
        if(ret!=null){
            return ret;
        }else {
            return defaultValue;
        }
    }

    public static void appendEventTrace(Context context, String newTrace){
        if(context==null || TextUtils.isEmpty(newTrace)){
            return;
        }

        if (SessionManager.isDebug()) {
            LoginTLogAdapter.v(TAG, "logEventTrace : " + newTrace);
        }

        // Reading with an empty default lets the first append start from nothing instead of from
        // "No Event Trace".
        String logTrace = getEventTrace(context, "");

        logTrace = logTrace.concat(newTrace);

        int traceLength = logTrace.length();

        // Keeps only the tail: 500 stored plus 20 new characters gives 520, and substring(8, 520)
        // drops the oldest 8.
        if (traceLength > 512) {
            logTrace = logTrace.substring(traceLength - 512, traceLength);
        }

        SharedPreferencesUtil.saveData(context, "eventTrace", logTrace);

    }

    public static void removeEventTrace(Context context) {
        if (SessionManager.isDebug()) {
            LoginTLogAdapter.v(TAG, "removeEventTrace");
        }
        SharedPreferencesUtil.removeData(context, "eventTrace");
    }

}
