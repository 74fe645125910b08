/* Stand-in for WindVane's UC network adapter: no UC core runs here; requests it is handed are refused (false/null). */
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.internal.interfaces.EventHandler;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.util.Map;

public class AliNetworkAdapter {
    protected Context mContext;

    public AliNetworkAdapter(Context context) {
        mContext = context;
    }

    public boolean requestURL(EventHandler eventHandler, String url, String initUrl, boolean isSSR, Map<String, String> header,
                              Map<String, String> params, Map<String, String> reportParam, Map<String, byte[]> postData,
                              long postDataLength, int method, int ref) {
        return false;
    }

    public boolean sendRequest(IRequest request) {
        return false;
    }

    public IRequest formatRequest(EventHandler eventHandler, String url, String initUrl, boolean isSSR, Map<String, String> header,
                                  Map<String, String> params, Map<String, String> reportParam, Map<String, byte[]> postData,
                                  long postDataLength, int method, int ref) {
        return new AliRequestAdapter(eventHandler, url, header);
    }
}
