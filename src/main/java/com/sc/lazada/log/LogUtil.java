package com.sc.lazada.log;

/**
 * The app log under another name; see {@link com.sc.lazada.core.device.LazadaLog}.
 */
public class LogUtil extends com.sc.lazada.core.device.LazadaLog {

    public static void v(String tag, String format, Object... args) {
        v(tag, String.format(format, args));
    }
}
