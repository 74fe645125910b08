package com.sc.lazada.log;

/**
 * The app log under another name; see {@link com.sc.lazada.core.device.LazadaLog}.
 */
public class LogUtils extends com.sc.lazada.core.device.LazadaLog {

    public static void logw(String tag, String msg) {
        w(tag, msg);
    }
}
