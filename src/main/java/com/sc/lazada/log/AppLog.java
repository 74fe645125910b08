package com.sc.lazada.log;

/**
 * The app log under another name; see {@link com.sc.lazada.core.device.LazadaLog}.
 */
public class AppLog extends com.sc.lazada.core.device.LazadaLog {
}
