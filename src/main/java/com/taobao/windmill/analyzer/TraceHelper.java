package com.taobao.windmill.analyzer;

import android.content.Context;

import com.taobao.windmill.basic.IBasicContext;

/**
 * Finds the analyzer context id (log id) of the mini-app a Context belongs to.
 */
public class TraceHelper {

    public static String getLogId(Context context) {
        if (context instanceof IBasicContext) {
            return ((IBasicContext) context).getContextId();
        }
        return null;
    }

    public static String fromContext(Context context) {
        return getLogId(context);
    }

    public static String getTraceId(Context context) {
        return getLogId(context);
    }
}
