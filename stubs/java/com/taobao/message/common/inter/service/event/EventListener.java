/*
 * Stand-in for the message SDK's EventListener (no registry serves it): listens to an identity's event channel.
 */
package com.taobao.message.common.inter.service.event;

public interface EventListener {
    void onEvent(Event<?> event);
}
