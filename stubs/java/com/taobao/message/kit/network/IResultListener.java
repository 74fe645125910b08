/*
 * Stand-in for the message SDK's IResultListener (no registry serves it): the reply of a request sent over a connection (code 200 = success).
 */
package com.taobao.message.kit.network;

import java.util.Map;

public interface IResultListener {
    void onResult(int code, Map<String, Object> result);
}
