/*
 * Contract for a listener keyed by one event type that receives local bus messages.
 */
package com.sc.lazada.core.event;

public interface ILocalEventCallback {

    String getEventType();

    void onEvent(LocalMessage message);

}
