/*
 * Reports a bridge result to the page as an "onResultEvent" event instead of through a direct
 * callback. The success and failure paths build the same JSON from the original request's class,
 * method and params plus the result data. They log it under the page's plugin id and fire it
 * through the page context; only the log text differs. Finish results are dropped.
 */
package com.taobao.qianniu.qap.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.utils.QapLogUtils;

public class ResultEventContext extends CallbackContext {
    private static final String sTAG = "ResultEventContext";
    private IPageContext pageContext;
    private RequestContext requestContext;

    /**
     * Both references are dereferenced on every onRequest and onResponse call, so neither may be
     * null.
     */
    public ResultEventContext(IPageContext pageContext, RequestContext requestContext) {
        this.pageContext = pageContext;
        this.requestContext = requestContext;
    }

    @Override
    public void onRequest(BridgeResult result) {
        JSONObject resultJson = new JSONObject();
        resultJson.put("className", requestContext.className);
        resultJson.put("methodName", requestContext.methodName);
        // Params are embedded as a parsed JSON object when parseObject accepts them; if it throws,
        // for example on a plain non-JSON string, the raw string is stored instead.
        try {
            resultJson.put("params", JSONObject.parseObject(requestContext.params));
        } catch (Exception ignore) {
            resultJson.put("params", requestContext.params);
        }
        resultJson.put("data", result.getResult());

        StringBuilder info = new StringBuilder(128);
        info.append("触发成功恢复通知");
        QapLogUtils.debug(pageContext.getPluginId(), info.toString(), " result:" + resultJson.toJSONString());
        pageContext.fireEvent("onResultEvent", resultJson);
    }

    @Override
    public void onResponse(BridgeResult result) {
        JSONObject resultJson = new JSONObject();
        resultJson.put("className", requestContext.className);
        resultJson.put("methodName", requestContext.methodName);
        try {
            resultJson.put("params", JSONObject.parseObject(requestContext.params));
        } catch (Exception ignore) {
            resultJson.put("params", requestContext.params);
        }

        resultJson.put("data", result.getResult());

        StringBuilder info = new StringBuilder(128);
        info.append("触发失败恢复通知");
        QapLogUtils.debug(pageContext.getPluginId(), info.toString(), " result:" + resultJson.toJSONString());
        pageContext.fireEvent("onResultEvent", resultJson);

    }

    /**
     * Intermediate or finish results produce no page event.
     */
    @Override
    public void onFinish(BridgeResult result) {

    }

}
