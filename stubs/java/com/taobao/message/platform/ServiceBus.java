/*
 * Stand-in for the message SDK's ServiceBus (no registry serves it): the per-identity registry of the SDK's services (message box, messages).
 */
package com.taobao.message.platform;

import com.taobao.message.kit.core.Module;

public class ServiceBus {
    private static final ServiceBus INSTANCE = new ServiceBus();

    public static ServiceBus getInstance() {
        return INSTANCE;
    }

    public <T> T get(Class<T> type, String identifier) {
        return Module.getInstance().get(type, identifier);
    }
}
