/*
 * Discards all UT tracking: click events and custom events are both accepted and dropped without
 * recording anything, so tracking calls made through this provider have no effect.
 */
package com.sc.lazada.im.app.init;

import com.taobao.message.kit.provider.UTTrackProvider;

import java.util.Map;

public class NoOpUTTrackProvider implements UTTrackProvider {

    @Override
    public void commitClickEvent(String pageName, String eventName, Map<String, String> properties) {
        // empty
    }

    @Override
    public void commitCustomUTEvent(String pageName, int eventType,
                                    String eventId, String extra1, String extra2,
                                    Map<String, String> properties) {
        // empty
    }
}
