/*
 * Stand-in for the message SDK's UTTrackProvider (no registry serves it): the interface the app's
 * NoOpUTTrackProvider implements, with the members the SDK calls.
 */
package com.taobao.message.kit.provider;

import java.util.Map;

public interface UTTrackProvider {
    void commitClickEvent(String pageName, String eventName, Map<String, String> properties);
    void commitCustomUTEvent(String pageName, int eventType, String eventId, String extra1, String extra2, Map<String, String> properties);
}
