/*
 * Implements the "windmill" Weex JS module that connects a page script to the app bridge.
 * postMessage stamps the page id as origin and dispatches through BridgeManager under the owning
 * app id. onmessage stores the script's callback and registers this module as the instance's
 * message receiver, which also flushes messages buffered before registration. destroy unregisters
 * the receiver, and ids resolve to null unless the module belongs to a WMLSDKInstance.
 */
package com.taobao.windmill.rt.weex.app;

import android.util.Log;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.rt.render.AppRenderer;

import java.util.Map;

public class WXWindmillModule extends WXSDKEngine.DestroyableModule implements AppRenderer.MessageReceiver {

	private JSCallback mOnMessageCallback;

	/**
	 * post message to worker/renderer(web)
	 *
	 * @param message message to worker/renderer
	 */
	@JSMethod
	public void postMessage(Map<String, Object> message) {
		// The incoming map is modified in place, so it must be mutable; the origin is the page id,
		// or null outside a WMLSDKInstance.
		message.put("origin", getClientId());
		Log.e("WRuntime-native", "WXWindmillModule get message");
		BridgeManager.getInstance().dispatchMessage(getAppId(), getClientId(), message);
		Log.d("WMLModule", "postMessage [" + getAppId() + "#" + getClientId() + "] " + message);
	}

	@JSMethod
	public void onmessage(JSCallback callback) {
		// Storing the callback before registering matters because registration immediately replays
		// buffered messages through onMessage.
		mOnMessageCallback = callback;
		if(mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance) {
			((WMLSDKInstance) mWXSDKInstance).registerMessageReceiver(this);
		}
		Log.d("WMLModule", "register onMessage callback [" + getAppId() + "#" + getClientId() + "] ");
	}

	@Override
	public void destroy() {
		if(mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance) {
			// Unregistration is posted through WXBridgeManager rather than done inline, so a
			// message delivered before the task runs can still reach this module.
			WXBridgeManager.getInstance().post(new Runnable() {
				@Override
				public void run() {
					((WMLSDKInstance) mWXSDKInstance).registerMessageReceiver(null);
				}
			});
		}
	}

	private String getAppId() {
		if(mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance) {
			return ((WMLSDKInstance) mWXSDKInstance).getAppId();
		}
		return null;
	}

	private String getClientId() {
		if(mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance) {
			return ((WMLSDKInstance) mWXSDKInstance).getPageId();
		}
		return null;
	}

	@Override
	public void onMessage(Object msg) {
		if(mOnMessageCallback != null) {
			// invokeAndKeepAlive keeps the JS callback usable, so every later message reaches the
			// same script handler.
			mOnMessageCallback.invokeAndKeepAlive(msg);
		}
	}
}
