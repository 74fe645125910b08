/*
 * Routes this module's log calls through one path: each public overload builds a tag and a message
 * and ends in dispatchLog. Overloads that take a tag replace it with an MD5 hex of the tag only
 * when the tag is all digits, and otherwise with "QAP". Overloads that take a page record hash the
 * record's app id and append its page token and url. dispatchLog passes INFO, DEBUG, WARN and
 * ERROR messages to the log adapter held by QAPContext when one is set. Only in debug builds does
 * it also send them to the Weex devtools logger, found by reflection at class load, and to Logcat
 * when DebugManager's level allows.
 */
package com.taobao.qianniu.qap.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.debug.DebugManager;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.LogLevel;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 统一日志输出的tag 为 QAP
 */
public class QapLogUtils {
    private static final String WEEX_DEBUG_TOOL_CLASS_NAME = "com.taobao.weex.WXDebugTool";
    private static final String WEEX_LOG_UTIL_CLASS_NAME = "com.taobao.weex.devtools.common.LogUtil";
    public static final String QAP_LOG_CLASS_NAME = "com.taobao.qianniu.qap.QAPLogUtils";
    private static boolean initialized;
    /**
     * Maps class names to the classes found at class load, with null for a missing class. It must
     * stay declared above the static block, because static initializers run in textual order and
     * the block writes into this map.
     */
    private static HashMap<String, Class> classCache = new HashMap<>(2);
    static {
        // Both lookups run once, when the class is first initialized. loadClass already stores the
        // classes it finds, so these puts add only the null entries for missing classes.
        classCache.put(WEEX_DEBUG_TOOL_CLASS_NAME, loadClass(WEEX_DEBUG_TOOL_CLASS_NAME));
        classCache.put(WEEX_LOG_UTIL_CLASS_NAME, loadClass(WEEX_LOG_UTIL_CLASS_NAME));
    }

    public static final String DEFAULT_TAG = "QAP";

    /**
     * Returns null instead of throwing when the class is absent, so logging keeps working without
     * the Weex debug tools.
     */
    private static Class loadClass(String className) {
        Class clz = null;
        try {
            clz = Class.forName(className);
            if (clz != null) {
                classCache.put(className, clz);
            }
        } catch (ClassNotFoundException e) {
        }
        return clz;
    }

    public static void logInfo(String msg) {
        logWithLevel(QapLogUtils.DEFAULT_TAG, QapLogUtils.DEFAULT_TAG, msg, Log.INFO);
    }

    public static void info(String msg) {
        logWithLevel(QapLogUtils.DEFAULT_TAG, QapLogUtils.DEFAULT_TAG, msg, Log.INFO);
    }

    public static void verbose(String msg) {
        logWithLevel(QapLogUtils.DEFAULT_TAG, QapLogUtils.DEFAULT_TAG, msg, Log.VERBOSE);
    }

    public static void warn(String msg) {
        logWithLevel(QapLogUtils.DEFAULT_TAG, QapLogUtils.DEFAULT_TAG, msg, Log.WARN);
    }

    public static void warn(String message, Throwable throwable) {
        // The stack trace follows on a new line; Log.getStackTraceString gives an empty string for
        // a null throwable.
        logWithLevel(QapLogUtils.DEFAULT_TAG, QapLogUtils.DEFAULT_TAG, message + "\n" + Log.getStackTraceString(throwable), Log.WARN);
    }

    public static void error(String msg) {
        logWithLevel(QapLogUtils.DEFAULT_TAG, QapLogUtils.DEFAULT_TAG, msg, Log.ERROR);
    }

    public static void error(String message, Throwable throwable) {
        logWithLevel(QapLogUtils.DEFAULT_TAG, QapLogUtils.DEFAULT_TAG, message + "\n" + Log.getStackTraceString(throwable), Log.ERROR);
    }

    public static void debug(String message) {
        logWithLevel(QapLogUtils.DEFAULT_TAG, QapLogUtils.DEFAULT_TAG, message, Log.DEBUG);
        // Only this one-argument debug also forwards to WXLogUtils.d, and it does so outside
        // dispatchLog, so that call is not gated by QAPSdk.isDebug.
        WXLogUtils.d(message);
    }

    public static void debug(String tag, byte[] bytes) {
        String hashTag;
        // Only a non-empty, digits-only tag is hashed. For example, "12345" becomes its
        // 32-character MD5 hex, while "IOUtils" or null fall back to "QAP". Every tag overload
        // below repeats this rule.
        if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
            hashTag = QapLogUtils.DEFAULT_TAG;
        } else {
            hashTag = Md5Utils.getMD5String(tag);
        }
        // new String(bytes) decodes with the platform default charset.
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, new String(bytes), Log.DEBUG);
    }

    public static void debug(String tag, String message) {
        String hashTag;
        if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
            hashTag = QapLogUtils.DEFAULT_TAG;
        } else {
            hashTag = Md5Utils.getMD5String(tag);
        }
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, message, Log.DEBUG);
    }

    public static void debug(String tag, String message, String extra) {
        String hashTag;
        if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
            hashTag = QapLogUtils.DEFAULT_TAG;
        } else {
            hashTag = Md5Utils.getMD5String(tag);
        }
        // The extra text gets a leading comma and reaches only the log adapter; the Weex and
        // Logcat outputs get the message alone.
        dispatchLog(QapLogUtils.DEFAULT_TAG, hashTag, message, "," + extra, Log.DEBUG);
    }

    public static void logInfo(String tag, String msg) {
        String hashTag;
        if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
            hashTag = QapLogUtils.DEFAULT_TAG;
        } else {
            hashTag = Md5Utils.getMD5String(tag);
        }
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, msg, Log.INFO);
    }

    public static void verbose(String tag, String msg) {
        String hashTag;
        if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
            hashTag = QapLogUtils.DEFAULT_TAG;
        } else {
            hashTag = Md5Utils.getMD5String(tag);
        }
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, msg, Log.VERBOSE);
    }

    public static void warn(String tag, String msg) {
        String hashTag;
        if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
            hashTag = QapLogUtils.DEFAULT_TAG;
        } else {
            hashTag = Md5Utils.getMD5String(tag);
        }
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, msg, Log.WARN);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        String hashTag;
        if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
            hashTag = QapLogUtils.DEFAULT_TAG;
        } else {
            hashTag = Md5Utils.getMD5String(tag);
        }
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, message + "\n" + Log.getStackTraceString(throwable), Log.WARN);
    }

    public static void error(String tag, String msg) {
        String hashTag;
        if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
            hashTag = QapLogUtils.DEFAULT_TAG;
        } else {
            hashTag = Md5Utils.getMD5String(tag);
        }
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, msg, Log.ERROR);
    }

    public static void error(String tag, String message, Throwable throwable) {
        String hashTag;
        if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
            hashTag = QapLogUtils.DEFAULT_TAG;
        } else {
            hashTag = Md5Utils.getMD5String(tag);
        }
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, message + "\n" + Log.getStackTraceString(throwable), Log.ERROR);
    }

    public static void debug(QAPAppPageRecord appPageRecord, byte[] bytes) {
        // The page details follow the message, as in "msg pageToken:<token> url:<value>", and
        // nothing is added for a null record.
        String content = new String(bytes) + describePage(appPageRecord);
        String hashTag = getAppIdHash(appPageRecord);
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, content, Log.DEBUG);
    }

    public static void debug(QAPAppPageRecord appPageRecord, String message) {
        String content = message + describePage(appPageRecord);
        String hashTag = getAppIdHash(appPageRecord);
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, content, Log.DEBUG);
    }

    public static void debug(QAPAppPageRecord appPageRecord, String message, String extra) {
        String content = message + describePage(appPageRecord);
        String hashTag = getAppIdHash(appPageRecord);
        dispatchLog(QapLogUtils.DEFAULT_TAG, hashTag, content, "," + extra, Log.DEBUG);
    }

    public static void logInfo(QAPAppPageRecord appPageRecord, String msg) {
        String content = msg + describePage(appPageRecord);
        String hashTag = getAppIdHash(appPageRecord);
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, content, Log.INFO);
    }

    public static void verbose(QAPAppPageRecord appPageRecord, String msg) {
        String content = msg + describePage(appPageRecord);
        String hashTag = getAppIdHash(appPageRecord);
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, content, Log.VERBOSE);
    }

    public static void warn(QAPAppPageRecord appPageRecord, String msg) {
        String content = msg + describePage(appPageRecord);
        String hashTag = getAppIdHash(appPageRecord);
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, content, Log.WARN);
    }

    public static void warn(QAPAppPageRecord appPageRecord, String msg, Throwable throwable) {
        // The page description comes after the stack trace, so it ends the log entry.
        String content = msg + "\n" + Log.getStackTraceString(throwable) + describePage(appPageRecord);
        String hashTag = getAppIdHash(appPageRecord);
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, content, Log.WARN);
    }

    public static void error(QAPAppPageRecord appPageRecord, String msg) {
        String content = msg + describePage(appPageRecord);
        String hashTag = getAppIdHash(appPageRecord);
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, content, Log.ERROR);
    }

    public static void error(QAPAppPageRecord appPageRecord, String msg, Throwable throwable) {
        String content = msg + "\n" + Log.getStackTraceString(throwable) + describePage(appPageRecord);
        String hashTag = getAppIdHash(appPageRecord);
        logWithLevel(QapLogUtils.DEFAULT_TAG, hashTag, content, Log.ERROR);
    }


    /**
     * Used by every overload without extra text; it passes "" so the adapter receives exactly the
     * message.
     */
    private static void logWithLevel(String defaultTag, String userIdHashTag, String message, int level) {
        dispatchLog(defaultTag, userIdHashTag, message, "", level);
    }

    /**
     * Adapter output does not depend on the debug flag and happens in release builds as well; the
     * Weex and Logcat outputs stop at the isDebug check.
     */
    private static void dispatchLog(String defaultTag, String userIdHashTag, String message, String extra, int level) {
        if (QAPContext.getInstance().getLogAdapter() != null) {
            // VERBOSE and any other level have no case here, so verbose messages never reach the
            // adapter.
            switch (level) {
                case Log.INFO:
                    QAPContext.getInstance().getLogAdapter().i(defaultTag, userIdHashTag, message + extra);
                    break;
                case Log.DEBUG:
                    QAPContext.getInstance().getLogAdapter().d(defaultTag, userIdHashTag, message + extra);
                    break;
                case Log.WARN:
                    QAPContext.getInstance().getLogAdapter().w(defaultTag, userIdHashTag, message + extra);
                    break;
                case Log.ERROR:
                    QAPContext.getInstance().getLogAdapter().e(defaultTag, userIdHashTag, message + extra);
                    break;
            }
        }
        if (!QAPSdk.isDebug) {
            return;
        }

        logToWeex(level, message);

        // The threshold is compared on Android's priority scale, where VERBOSE is 2 and ERROR is
        // 6. With DebugManager's level at WARN, only WARN and ERROR reach Logcat.
        if (DebugManager.getLogLevel() <= level) {
            // beta环境  或者测试环境 加上调用的日志位置
            Log.println(level, defaultTag, WXEnvironment.isApkDebugable() ? message + "#QAP#" + getCallerLocation() : message);
        }
    }

    /**
     * 输出日志时候加上位置
     *
     * @return
     */
    private static String getCallerLocation() {
        // frames: [0] getCallerLocation, [1] dispatchLog, then logWithLevel and/or a public log method, then the caller
        StackTraceElement[] invocationStack = new Throwable().getStackTrace();
        // The first frame outside this class is shown, whichever path the call took.
        StackTraceElement caller = invocationStack[invocationStack.length - 1];
        // If every frame belongs to this class, the outermost frame is kept. The result looks like
        // "(MainActivity.java:42) ", and getLineNumber is negative when the frame carries no line
        // info.
        for (StackTraceElement element : invocationStack) {
            if (!QapLogUtils.class.getName().equals(element.getClassName())) {
                caller = element;
                break;
            }
        }
        return "(" + caller.getFileName() + ":" + caller.getLineNumber() + ") ";
    }

    static void logToWeex(int level, String message) {

        // A null or empty message is dropped before any reflective lookup.
        if (message == null || message.length() == 0) {
            return;
        }

        if (!QAPSdk.isDebug) {//安全考虑，release环境下，不打印日志
            return;
        }

        try {
            LogLevel weexLevel = toWeexLevel(level);
            // When LogUtil was not found at class load, the cached value is null and the Weex
            // output is skipped without a message.
            Class logUtil = classCache.get(WEEX_LOG_UTIL_CLASS_NAME);
            if (logUtil != null) {
                // The method is looked up again on each call. A missing method or a failing invoke
                // ends in the catch below, which only prints a fixed debug line.
                Method method = logUtil.getMethod("log", String.class, String.class);
                // Messages longer than 1000 characters are cut to their first 1000; for example, a
                // 1500-character stack trace loses its last 500.
                CharSequence logMessage = message.length() > 1000 ? message.subSequence(0, 1000) : message;
                // Method.invoke ignores the receiver for a static method, so the Class object
                // passed here matters only if log is an instance method; in that case invoke
                // throws and the catch handles it.
                method.invoke(logUtil, weexLevel.getName(), logMessage);
            }

        } catch (Exception ex) {
            Log.d(QapLogUtils.DEFAULT_TAG, "LogUtil not found!");
        }

    }

    /**
     * Maps Android priorities to Weex levels: VERBOSE, ASSERT and any unknown value all map to
     * LogLevel.VERBOSE.
     */
    static LogLevel toWeexLevel(int androidLevel) {
        LogLevel level = LogLevel.VERBOSE;
        switch (androidLevel) {
            case Log.DEBUG:
                level = LogLevel.DEBUG;
                break;
            case Log.INFO:
                level = LogLevel.INFO;
                break;
            case Log.WARN:
                level = LogLevel.WARN;
                break;
            case Log.ERROR:
                level = LogLevel.ERROR;
                break;
        }
        return level;
    }

    private static String getAppIdHash(QAPAppPageRecord appPageRecord) {
        // Falls back to "QAP" when the record, its page or the page's app id is missing or empty,
        // the same fallback the tag overloads use.
        if (appPageRecord == null || appPageRecord.getQAPAppPage() == null || TextUtils.isEmpty(appPageRecord.getQAPAppPage().getAppId())) {
            return QapLogUtils.DEFAULT_TAG;
        }
        return Md5Utils.getMD5String(appPageRecord.getQAPAppPage().getAppId());
    }

    /**
     * Builds " pageToken:<token>" for any non-null record and adds " url:<value>" only when the
     * record also has a page. The leading spaces separate the text from the message it is appended
     * to.
     */
    private static String describePage(QAPAppPageRecord appPageRecord) {
        StringBuilder desc = new StringBuilder();
        if (appPageRecord != null) {
            desc.append(" pageToken:");
            desc.append(appPageRecord.getToken());
        }
        if (appPageRecord != null && appPageRecord.getQAPAppPage() != null) {
            desc.append(" url:");
            desc.append(appPageRecord.getQAPAppPage().getNakedValue());
        }
        return desc.toString();
    }

}
