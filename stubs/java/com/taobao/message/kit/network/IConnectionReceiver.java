/*
 * Stand-in for the message SDK's IConnectionReceiver (no registry serves it): gets the data a connection receives for one service.
 */
package com.taobao.message.kit.network;

import java.util.Map;

public interface IConnectionReceiver {
    void onReceive(String serviceId, Map<String, Object> data);
}
