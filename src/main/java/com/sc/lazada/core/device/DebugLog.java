package com.sc.lazada.core.device;

/**
 * The app log under another name; see {@link LazadaLog}.
 */
public class DebugLog extends LazadaLog {
}
