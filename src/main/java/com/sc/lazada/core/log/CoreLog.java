package com.sc.lazada.core.log;

/**
 * The app log under another name; see {@link com.sc.lazada.core.device.LazadaLog}.
 */
public class CoreLog extends com.sc.lazada.core.device.LazadaLog {
}
