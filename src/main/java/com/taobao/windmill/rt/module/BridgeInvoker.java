/*
 * Dispatches one JS bridge call. It parses the JSON request, splits "method" into module and
 * method names, and adds the call context to the parameters. It then lets the app instance's
 * validate processor rewrite or reject them, and passes the result to invokeModule.
 */
package com.taobao.windmill.rt.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.util.CommonUtils2;

/**
 * JSAPI调用代理
 *
 */

public abstract class BridgeInvoker<T extends AppInstance> implements AppBridgeInvokerManager {


	@Override
	public Object invokeBridge(String params, String callbackId) {
		JSONObject paramObj = JSON.parseObject(params);
		String method = paramObj.getString("method");
		if (TextUtils.isEmpty(method)) {
			return null;
		}
		// The name must contain exactly one dot. "storage.getItem" yields ["storage", "getItem"],
		// while "storage" or "a.b.c" make the call return null.
		String[] arrays = method.split("\\.");
		if (arrays.length != 2) {
			return null;
		}
		String finalParams = null;
		String scope = null;
		JSONObject invokerParams = paramObj.getJSONObject("params");
		if (invokerParams != null) {
			scope = invokerParams.getString("scope");
			JSONObject bridgeParams = new JSONObject();
			JSONObject context = paramObj.getJSONObject("context");
			if (context != null) {
				bridgeParams.putAll(context);
			}
			// The context is copied into a new object, so it is empty when the request has no
			// "context". Without "params", both scope and finalParams stay null.
			invokerParams.put("__windmill_bridge_context__", bridgeParams);
			finalParams = invokerParams.toJSONString();
		}
		if (getAppInstance() != null && getAppInstance().getValidateProcessor() != null) {
			WMLAPIValidateProcessor.ValidateResult result = getAppInstance().getValidateProcessor().onValidate(getAppInstance().getContext(),getAppInstance().getInstanceId(),arrays[0],arrays[1],scope,finalParams);
			// A non-empty paramsJson replaces the parameters even when the result is invalid. A
			// null result leaves the call allowed.
			if (result != null && !TextUtils.isEmpty(result.paramsJson)) {
				finalParams = result.paramsJson;
			}
			if (result != null && !result.valid) {
				//api不允许访问
				CommonUtils2.sendCallback(getAppInstance().getInstanceId(), getClientId(), callbackId, BridgeResult.NO_PERMISSION, result.errorInfo);
				return null;
			}
		}
		return invokeModule(arrays[0], arrays[1], finalParams, callbackId);
	}


	public abstract Object invokeModule(String moduleName, String method, String params, String callbackId);

	protected abstract T getAppInstance();

	protected abstract String getClientId();
}
