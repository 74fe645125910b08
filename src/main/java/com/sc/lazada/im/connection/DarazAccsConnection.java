/*
 * Transport adapter for the message kit whose synchronous request hands back no result map.
 */
package com.sc.lazada.im.connection;

import com.taobao.message.kit.network.AccsConnectionAdapter;

import java.util.Map;

public class DarazAccsConnection extends AccsConnectionAdapter {
    @Override
    public Map<String, Object> syncRequest(Map<String, Object> syncRequest) {
        return null;
    }
}
