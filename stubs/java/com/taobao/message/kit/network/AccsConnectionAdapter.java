/*
 * Stand-in for the message SDK's AccsConnectionAdapter (no registry serves it): the push (ACCS) connection: data received for a service goes to that service's receiver.
 */
package com.taobao.message.kit.network;

import java.util.Map;

public abstract class AccsConnectionAdapter extends ConnectionAdapter {
    public abstract Map<String, Object> syncRequest(Map<String, Object> syncRequest);
}
