/*
 * Turns web page requests into native bridge calls and routes a few URL schemes to system apps.
 * getHybridCall and onJsPrompt both parse a qap: URI. Its path segments name the class, the method
 * and an optional token, and its query parameter query carries the arguments. Both return a
 * HybridCall that pairs that RequestContext with a WebViewCallbackContext built from the same
 * request, web view and token, or null when the text is not such a call. shouldOverrideUrlLoading
 * opens mailto:, tel: and sms: links through the application context, while the remaining
 * overrides return fixed values.
 */
package com.taobao.qianniu.qap.container.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVUIModel;
import android.text.TextUtils;
import android.view.View;

import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.bridge.webview.WebViewCallbackContext;
import com.taobao.qianniu.qap.container.QAPWVUIModel;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.util.List;

public class H5WebViewAdapter implements IQAPWebViewAdapter {
    @Override
    public HybridCall getHybridCall(IQAPWebView webView, String url) {
        try {
            Uri uri = Uri.parse(url);
            // This scheme check ignores case, so QAP: also matches; onJsPrompt compares the scheme
            // exactly.
            if("qap".equalsIgnoreCase(uri.getScheme())){
                List<String> pathLists = uri.getPathSegments();
                // Only two or three path segments form a call. Segments [Cls, fn] give className
                // Cls and methodName fn, and [Cls, fn, t7] also sets token t7. Any other count
                // returns null.
                if(pathLists != null && pathLists.size() >= 2 && pathLists.size() <= 3){
                    String params = uri.getQueryParameter("query");
                    RequestContext request = new RequestContext();
                    request.params = params;
                    request.methodName = pathLists.get(1);
                    request.className = pathLists.get(0);
                    request.useWV = true;
                    if(pathLists.size() > 2){
                        request.token = pathLists.get(2);
                    }
                    StringBuilder builder = new StringBuilder(128);
                    StringBuilder debugInfo = new StringBuilder(128);
                    builder.append("received h5 api call").append(" viewId:").append(webView.getRealView().getId())
                            .append(" class:").append(request.className)
                            .append(" methodName:").append(request.methodName);
                    // The parameters go into a separate debug string from the class and method
                    // summary.
                    debugInfo.append(" params:").append(request.params);

                    HybridCall call = new HybridCall();
                    call.requestContext = request;
                    call.callbackContext = new WebViewCallbackContext(request, webView, request.token);
                    QapLogUtils.debug("QAP", builder.toString(),debugInfo.toString());
                    return call;
                }
            }
        }catch (Exception e){
            // Any exception while parsing or logging is logged here and ends in a null return
            // rather than propagating.
            QapLogUtils.warn("QAP", "h5 api调用失败 encounted exception", e);
        }
        return null;
    }

    @Override
    public HybridCall onJsPrompt(IQAPWebView view, String url, String message, String defaultValue) {
        // Only prompts with an empty default value are parsed as bridge messages; any other prompt
        // gets null.
        if(!TextUtils.isEmpty(defaultValue)){
            return null;
        }
        try {
            Uri uri = Uri.parse(message);
            if("qap".equals(uri.getScheme())){
                // There is no segment-count check here. With fewer than two segments, path.get(1)
                // throws and the catch turns that into null; segments after the third are ignored.
                List<String> path = uri.getPathSegments();
                String params = uri.getQueryParameter("query");
                RequestContext request = new RequestContext();
                request.params = params;
                request.methodName = path.get(1);
                request.className = path.get(0);
                request.useWV = true;
                if(path.size() > 2){
                    request.token = path.get(2);
                }
                StringBuilder builder = new StringBuilder(128);
                StringBuilder debugInfo = new StringBuilder(128);
                builder.append("received h5 api call").append(" viewId:").append(view.getRealView().getId())
                        .append(" class:").append(request.className)
                        .append(" methodName:").append(request.methodName);
                debugInfo.append(" params:").append(request.params);

                HybridCall call = new HybridCall();
                call.requestContext = request;
                call.callbackContext = new WebViewCallbackContext(request, view, request.token);
                QapLogUtils.debug("QAP", builder.toString(),debugInfo.toString());
                return call;
            }
        }catch (Exception e){
            QapLogUtils.warn("QAP", "h5 api调用失败 encounted exception", e);
        }
        return null;
    }

    @Override
    public boolean onRequestResource(IRequest request) {

        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(IQAPWebView webView, String url) {
        // Matching is by prefix and is case-sensitive. Returning true reports the URL as handled
        // so the web view does not load it.
        if (url.startsWith("mailto:") || url.startsWith("tel:")
                || url.startsWith("sms:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                // NEW_TASK is required because the activity is started from the application
                // context, not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                QAPSdk.getApplication().startActivity(intent);
                return true;
            } catch (Exception e) {
                // If starting the activity throws, for example when no app handles the intent, the
                // URL is reported as not handled.
                TaoLog.e("WVUCWebViewClient", "shouldOverrideUrlLoading: doFilter error, " + e.getMessage());
                return false;
            }
        }
        return false;
    }

    @Override
    public WVUIModel getWVUIModel(Context context, View view) {
        // Each call creates a new QAPWVUIModel for the given context and view.
        return new QAPWVUIModel(context,view);
    }

    @Override
    public boolean SSLErrorProcess(String url) {
        return false;
    }

    @Override
    public boolean filterUrlLoading(IQAPWebView webView, String url) {
        return false;
    }

    @Override
    public int getCoreType(QAPApp app) {
        return -1;
    }

    @Override
    public String getInjectJS(QAPApp app) {
        return null;
    }

    @Override
    public int getPageCacheCapacity(QAPApp app) {
        return -1;
    }
}
