package com.taobao.tao.powermsg.common;

import java.util.Map;

/**
 * Told how a live-channel request ended: its result code and data.
 */
public interface IPowerMsgCallback {
    void onResult(int code, Map<String, Object> result, Object... extras);
}
