/*
 * Stand-in for the message SDK's service IEventHandler (no registry serves it): an SDK object whose
 * data events go to one listener.
 */
package com.taobao.message.common.inter.service;

import com.taobao.message.common.inter.service.event.EventListener;

public interface IEventHandler {
    void setEventListener(EventListener listener);
}
