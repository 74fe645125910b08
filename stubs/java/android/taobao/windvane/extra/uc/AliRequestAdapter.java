/* Stand-in for WindVane's UC request: url, headers and the event handler the response goes to. */
package android.taobao.windvane.extra.uc;

import com.uc.webview.export.internal.interfaces.EventHandler;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.util.Map;

public class AliRequestAdapter implements IRequest {
    private final String url;
    private final Map<String, String> headers;
    private EventHandler eventHandler;

    public AliRequestAdapter(EventHandler eventHandler, String url, Map<String, String> headers) {
        this.eventHandler = eventHandler;
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }
}
