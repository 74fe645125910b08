/*
 * Delivers bridge results back to an H5 page by one of two routes. If it was built from a WindVane
 * WVCallBackContext, results go through that context. Otherwise it builds JavaScript that calls
 * window.__QAP__.callback success, error or notify with the request token, and posts that script
 * to the main looper. Success and failure are also reported to the user-track adapter when both a
 * web view and a request context are present. Result values are turned into JS literals by
 * toJsArgument and escapeJsString before being placed into the script templates.
 */
package com.taobao.qianniu.qap.bridge.webview;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.utils.QapLogUtils;

public class WebViewCallbackContext extends CallbackContext {

    private static final String sTAG = "WebViewCallbackContext";
    /**
     * evaluateJavascript calls are posted through this handler so they run on the main thread
     * whatever thread delivered the result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private IQAPWebView webView;

    /**
     * Token that identifies the JS-side callback; it fills the first, single-quoted argument of
     * each callback script.
     */
    private String mToken;

    private RequestContext requestContext;
    private WVCallBackContext wvCallBackContext;

    /**
     * The leading guards turn each script into a no-op on pages where __QAP__ or its callback
     * object is not defined.
     */
    private static final String SUCCESS_CALLBACK_JS = "javascript:window.__QAP__ && __QAP__.callback && __QAP__.callback.success('%s',%s)";
    private static final String ERROR_CALLBACK_JS = "javascript:window.__QAP__ && __QAP__.callback && __QAP__.callback.error('%s',%s)";
    private static final String NOTIFY_CALLBACK_JS = "javascript:window.__QAP__ && __QAP__.callback && __QAP__.callback.notify('%s',%s)";

    public WebViewCallbackContext(RequestContext requestContext, IQAPWebView webView, String mToken) {
        this.webView = webView;
        this.requestContext = requestContext;
        this.mToken = mToken;
    }

    /**
     * With this constructor, webView and requestContext stay null. Success and error then go only
     * through the WindVane context, no tracking runs, onFinish sends nothing and getUrl returns
     * null.
     */
    public WebViewCallbackContext(WVCallBackContext context) {
        this.wvCallBackContext = context;
    }

    public String getUrl() {
        if (webView != null && webView.getRealView() != null) {
            return webView.getUrl();
        }
        return null;
    }


    /**
     * The WindVane context takes precedence over the web view. An exception while logging or
     * building the script is only logged, and the tracking below still runs afterwards.
     */
    @Override
    public void onRequest(final BridgeResult result) {
        try {
            StringBuilder title = new StringBuilder(128);
            title.append("h5 api 调用成功");
            StringBuilder content = new StringBuilder(128);
            // A null getResult() throws here; the catch swallows it, so nothing is delivered to
            // the page in that case.
            content.append(" token:").append(mToken).append(" result:").append(result.getResult().toString());
            QapLogUtils.debug(sTAG, title.toString(), content.toString());
            if (wvCallBackContext != null) {
                QapLogUtils.warn(sTAG, "h5 api 调用成功 use wvcallback");
                wvCallBackContext.success(result.getResult().toString());
            } else if (webView != null && webView.getRealView() != null) {
                // For example, token "t1" with result string "ok" gives success('t1','ok'). An
                // empty token becomes null, which String.format prints inside the quotes as
                // 'null'.
                final String js = String.format(SUCCESS_CALLBACK_JS, escapeJsString(nullIfEmpty(mToken)), toJsArgument(result.getResult()));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(js);
                    }
                });
            }
        } catch (Exception e) {
            QapLogUtils.warn(sTAG, e);
        }

        //用户自定义的track
        if(webView != null && requestContext != null) {
            // Tracking takes the uuid and app key from the web view's page context. It records
            // class, method, raw params and app key, with isSuccess true and sync "0".
            QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(webView.getPageContext().getUuid(), requestContext, result);
            JSONObject ext = new JSONObject();
            ext.put("isSuccess", true);
            JSONObject arg = new JSONObject();
            arg.put("class", requestContext.className);
            arg.put("method", requestContext.methodName);
            arg.put("param", requestContext.params);
            arg.put("appkey", webView.getPageContext().getAppKey());
            arg.put("sync", "0");
            ext.put("arg", arg);
            QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap","caller", ext);
        }

    }

    /**
     * A string without a colon becomes a single-quoted escaped JS string, and an empty string
     * becomes null, which String.format prints as the bare word null. A string with a colon is
     * parsed as JSON and re-serialized, falling back to a quoted string if parsing throws. For
     * example, "done" gives 'done' and {"a":1} comes back as JSON. Non-strings use toString(), so
     * a null argument throws.
     */
    private static String toJsArgument(Object arg) {
        if (arg instanceof String) {
            String str = (String) arg;
            if (!str.contains(":")) {
                if (!TextUtils.isEmpty(str)) {
                    return "'" + escapeJsString(str) + "'";
                } else {
                    return null;
                }
            }
            try {
                return JSON.toJSONString(JSON.parse(str));
            } catch (Exception e) {
                return "'" + escapeJsString(str) + "'";
            }
        } else {
            return arg.toString();
        }
    }

    private static String escapeJsString(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c < 0x20 || c == '<' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Maps a null or empty token to null, so escapeJsString also returns null for it.
     */
    private static String nullIfEmpty(String jsString) {
        if (TextUtils.isEmpty(jsString)) {
            return null;
        }
        return jsString;
    }

    /**
     * Mirrors onRequest but calls error on either route. Its tracking payload adds errorCode and
     * errorMsg and sets isSuccess to false.
     */
    @Override
    public void onResponse(final BridgeResult result) {
        try {
            StringBuilder message = new StringBuilder(128);
            message.append("h5 api 调用失败").append(" token:").append(mToken).append(" result:").append(result.getResult().toString());
            QapLogUtils.debug(sTAG, message.toString());
            if (wvCallBackContext != null) {
                QapLogUtils.warn(sTAG, "h5 api 调用失败 use wvcallback");
                wvCallBackContext.error(result.getResult().toString());
            } else if (webView != null && webView.getRealView() != null) {
                final String js = String.format(ERROR_CALLBACK_JS, escapeJsString(nullIfEmpty(mToken)), toJsArgument(result.getResult()));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(js);
                    }
                });
            }
        } catch (Exception e) {
            QapLogUtils.warn(sTAG, e);
        }

        //用户自定义的track
        if(webView != null && requestContext != null) {
            QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(webView.getPageContext().getUuid(), requestContext, result);
            JSONObject ext = new JSONObject();
            ext.put("isSuccess", false);
            ext.put("errorCode", result.getErrorCode());
            ext.put("errorMsg", result.getErrorMsg());
            JSONObject arg = new JSONObject();
            arg.put("class", requestContext.className);
            arg.put("method", requestContext.methodName);
            arg.put("param", requestContext.params);
            arg.put("appkey", webView.getPageContext().getAppKey());
            arg.put("sync", "0");
            ext.put("arg", arg);
            QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "caller", ext);
        }

    }

    /**
     * The notify path has no WindVane route and posts a script only when the web view is a
     * WVUCWebView. It serializes result.getData() rather than getResult(), and no tracking is
     * done. The log line still calls getResult().toString(), so a null result value throws there
     * and the catch skips sending the script.
     */
    @Override
    public void onFinish(final BridgeResult result) {
        try {
            StringBuilder title = new StringBuilder(128);
            title.append("h5 api 通知");
            StringBuilder content = new StringBuilder(128);
            content.append(" token:").append(mToken).append(" result:").append(result.getResult().toString());
            QapLogUtils.debug(sTAG, title.toString(), content.toString());
            if (webView instanceof WVUCWebView) {
                final String js = String.format(NOTIFY_CALLBACK_JS, escapeJsString(nullIfEmpty(mToken)), toJsArgument(result.getData()));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(js);
                    }
                });
            }
        } catch (Exception e) {
            QapLogUtils.warn(sTAG, e);
        }
    }


}
