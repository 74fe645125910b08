package com.sc.lazada.log;

/**
 * The app log under another name; see {@link com.sc.lazada.core.device.LazadaLog}.
 */
public class AppLogger extends com.sc.lazada.core.device.LazadaLog {
}
