package com.sc.lazada.core.util;

/**
 * The app log under another name; see {@link com.sc.lazada.core.device.LazadaLog}.
 */
public class LogUtil extends com.sc.lazada.core.device.LazadaLog {
}
