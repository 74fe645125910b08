/*
 * Wraps WindVane bridge callbacks so that login plugins answer web pages in one shape. Failures
 * carry a message and code, successes carry each map entry as data, and parameter errors carry
 * only a status string.
 */
package com.taobao.login4android.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import java.util.Map;

import org.json.JSONObject;

abstract public class AliUserWVApiPlugin extends WVApiPlugin {
	protected void failCallback(WVCallBackContext callback, int errCode,
			String errMsg) {
		WVResult errResult = new WVResult();
		JSONObject result = new JSONObject();

		try {
			result.put("message", errMsg);
			// The code is sent as a string, so errCode 7 becomes "code":"7"; any JSON error leaves
			// the object partly filled but still sent.
			result.put("code", errCode + "");
		} catch (Exception e) {
			// shuld never execute
		}
		errResult.setData(result);
		errResult.setResult("HY_FAILED");
		callback.error(errResult);
	}

	protected void successCallback(WVCallBackContext callback, Map<String, String> result) {
		// do callback
		WVResult sucResult = new WVResult();
		sucResult.setResult("HY_SUCCESS");

		if (result != null) {
			for (Map.Entry<String, String> entry : result.entrySet()) {
				sucResult.addData(entry.getKey(), entry.getValue());
			}
		}
		callback.success(sucResult);
	}

	protected void paramErrorCallback(WVCallBackContext callback) {
		// Only this helper tolerates a null callback; the other two would throw on one.
		if (callback != null) {
			WVResult errResult = new WVResult();
			errResult.setResult("HY_PARAM_ERR");
			callback.error(errResult);
		}
	}
}
