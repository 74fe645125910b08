package com.sc.lazada.log;

/**
 * The app log under another name; see {@link com.sc.lazada.core.device.LazadaLog}.
 */
public class LogHelper extends com.sc.lazada.core.device.LazadaLog {
}
