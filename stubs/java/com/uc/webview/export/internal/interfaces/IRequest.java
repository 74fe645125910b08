/* Stand-in for the UC core's network request interface. */
package com.uc.webview.export.internal.interfaces;

import java.util.Map;

public interface IRequest {
    String getUrl();
    Map<String, String> getHeaders();
    EventHandler getEventHandler();
}
