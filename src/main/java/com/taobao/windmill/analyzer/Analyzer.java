/*
 * Keeps per-context state in two static concurrent maps, one for app ids and one for recorded
 * values, and writes formatted lines to android.util.Log. initContext and recordValue fill the
 * maps, updateContextId moves a context's entries to a new id, and destroy drops them. Every
 * logging entry point, AnalyzerLogger's included, ends in log, which reads its positional args by
 * level; the request-scoped logEvent first records lastRequestId.
 */
package com.taobao.windmill.analyzer;

import android.util.Log;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs the launch and runtime events of each mini-app context (keyed by context id) and keeps
 * the values recorded for it.
 */
public class Analyzer {
    private static final String TAG = "WMLAnalyzer";

    private static final Map<String, String> sAppIds = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> sValues = new ConcurrentHashMap<>();
    /**
     * Keeps only the app id, and only when both the context id and the app id are non-null.
     */
    public static void initContext(String contextId, String appId, String traceId) {
        if (contextId == null) {
            return;
        }
        if (appId != null) {
            sAppIds.put(contextId, appId);
        }
    }

    public static void updateContextId(String oldId, String newId) {
        // Equal or missing ids leave the maps untouched; otherwise each entry is removed from the
        // old key and put back under newId.
        if (oldId == null || newId == null || oldId.equals(newId)) {
            return;
        }
        String appId = sAppIds.remove(oldId);
        if (appId != null) {
            sAppIds.put(newId, appId);
        }
        Map<String, Object> values = sValues.remove(oldId);
        if (values != null) {
            sValues.put(newId, values);
        }
    }

    public static void destroy(String contextId) {
        if (contextId == null) {
            return;
        }
        sAppIds.remove(contextId);
        sValues.remove(contextId);
    }

    public static String createRequestId(String logId) {
        // Example: logId "abc" gives "abc_" followed by the 32 hex digits of a random UUID with
        // dashes stripped; a null logId gives just the 32 digits.
        return (logId == null ? "" : logId + "_") + UUID.randomUUID().toString().replace("-", "");
    }

    public static void recordValue(String contextId, String key, Object value) {
        if (contextId == null || key == null) {
            return;
        }
        // Double-checked creation: the common path reads without locking, and the lock on sValues
        // makes threads that record a context's first value share one inner map instead of
        // overwriting each other's.
        Map<String, Object> values = sValues.get(contextId);
        if (values == null) {
            synchronized (sValues) {
                values = sValues.get(contextId);
                if (values == null) {
                    values = new ConcurrentHashMap<>();
                    sValues.put(contextId, values);
                }
            }
        }
        // A null value is skipped because ConcurrentHashMap rejects nulls, but the context's map
        // has already been created.
        if (value != null) {
            values.put(key, value);
        }
    }

    public static void logMap(String contextId, Map<String, ?> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            recordValue(contextId, entry.getKey(), entry.getValue());
        }
    }

    public static void log(String contextId, String type, String tag, LogLevel2 level, Object... args) {
        LogEvent event = new LogEvent();
        event.contextId = contextId;
        event.type = type;
        event.tag = tag;
        event.level = level;
        event.time = System.currentTimeMillis();
        if (args != null) {
            // At ERROR level, two or more args are read as code, message and an optional extra; at
            // other levels, or with fewer args, args[0] alone is the extra. Example: ERROR with
            // ("E01", "timeout") appends " E01: timeout" to the line.
            if (level == LogLevel2.ERROR && args.length >= 2) {
                event.errorCode = args[0] == null ? null : String.valueOf(args[0]);
                event.errorMsg = args[1] == null ? null : String.valueOf(args[1]);
                event.extra = args.length > 2 ? args[2] : null;
            } else if (args.length > 0) {
                event.extra = args[0];
            }
        }
        // ERROR logs at Log.ERROR; every other level logs at Log.INFO.
        int priority = level == LogLevel2.ERROR ? Log.ERROR : Log.INFO;
        Log.println(priority, TAG, contextId + " " + type + "/" + tag + " " + level
                + (event.errorCode != null ? " " + event.errorCode + ": " + event.errorMsg : "")
                + (event.extra != null ? " " + event.extra : ""));
    }

    public static void logStep(String contextId, String type, String tag, LogLevel2 level, Object... args) {
        // Forwards unchanged to log, as do logMessage and every AnalyzerLogger method except the
        // request-scoped logEvent.
        log(contextId, type, tag, level, args);
    }

    public static void logMessage(String contextId, String type, String tag, LogLevel2 level, Object... args) {
        log(contextId, type, tag, level, args);
    }

    /**
     * The event logger of the analyzer.
     */
    public static class AnalyzerLogger {
        public static void logEvent(String contextId, String type, String tag, LogLevel2 level, Object... args) {
            log(contextId, type, tag, level, args);
        }

        /**
         * An event of one request: the request id is kept with the event's extra values.
         */
        public static void logEvent(String contextId, String requestId, String type, String tag, LogLevel2 level, Object... args) {
            // A null requestId is not stored, since recordValue skips null values.
            recordValue(contextId, "lastRequestId", requestId);
            log(contextId, type, tag, level, args);
        }

        public static void logStage(String contextId, String type, String tag, LogLevel2 level, Object... args) {
            log(contextId, type, tag, level, args);
        }

        public static void logDebugEvent(String contextId, String type, String tag, LogLevel2 level, Object... args) {
            log(contextId, type, tag, level, args);
        }

        public static void logError(String contextId, String type, String tag, LogLevel2 level, Object... args) {
            log(contextId, type, tag, level, args);
        }

        public static void info(String contextId, String type, String tag, LogLevel2 level, Object... args) {
            log(contextId, type, tag, level, args);
        }

        public static void error(String contextId, String type, String tag, LogLevel2 level, Object... args) {
            log(contextId, type, tag, level, args);
        }
    }
}
