/*
 * Stand-in for the message SDK's UI EventListener (no registry serves it): receives the chat
 * views' events; true means handled.
 */
package com.taobao.message.uicommon.listener;

import com.taobao.message.uicommon.model.Event;

public interface EventListener {
    boolean onEvent(Event<?> event);
}
