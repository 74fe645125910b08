/* Stand-in for WindVane's embedded native view: a native view placed in a web page, created with the page's params
 * and driven through execute(method, params, callback). */
package android.taobao.windvane.embed;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

public abstract class BaseEmbedView {
    protected EmbedViewConfig params;
    protected IWVWebView webView;
    protected View view;

    public boolean init(String viewId, String objectName, IWVWebView webView, EmbedViewConfig params) {
        this.webView = webView;
        this.params = params == null ? new EmbedViewConfig() : params;
        this.params.mViewId = viewId;
        this.params.mObjectName = objectName;
        return true;
    }

    public View getView(Context context) {
        if (view == null) {
            view = generateView(context);
        }
        return view;
    }

    protected abstract View generateView(Context context);

    protected abstract String getViewType();

    public abstract boolean execute(String method, String params, WVCallBackContext callBackContext);

    public void onAttachedToWebView() {
    }

    public void onDestroy() {
    }
}
