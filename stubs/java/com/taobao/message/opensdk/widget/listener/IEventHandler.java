/*
 * Stand-in for the message SDK's IEventHandler (no registry serves it): a component whose events go to one listener.
 */
package com.taobao.message.opensdk.widget.listener;

import com.taobao.message.uicommon.listener.EventListener;

public interface IEventHandler {
    void setEventListener(EventListener eventListener);
}
