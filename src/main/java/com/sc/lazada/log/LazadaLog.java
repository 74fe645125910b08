package com.sc.lazada.log;

/**
 * The app log under the name most callers import; the log itself is
 * {@link com.sc.lazada.core.device.LazadaLog}.
 */
public class LazadaLog extends com.sc.lazada.core.device.LazadaLog {
}
