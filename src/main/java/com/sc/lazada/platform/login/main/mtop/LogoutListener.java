/*
 * Reports logout results to the OnLazadaMtopCallback held in the inherited mLazadaCallback,
 * posting through AppContext. On success it also calls LoginModule.logout(), whether or not a
 * callback is set. Errors only notify the callback.
 */
package com.sc.lazada.platform.login.main.mtop;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.net.mtop.OnLazadaMtopCallback;
import com.sc.lazada.platform.login.LoginModule;

import org.json.JSONObject;

public class LogoutListener extends AbsMtopListener {
	
	public LogoutListener(OnLazadaMtopCallback callback) {
		this.mLazadaCallback = callback;
	}

	@Override
	public void onResponseSuccess(String api, String v, JSONObject data) {
		if(mLazadaCallback != null) {
			AppContext.post(new Runnable() {
				@Override
				public void run() {
					mLazadaCallback.onResponseSuccess(null);
				}
			});
		}
		
		// logout() runs right after posting, so it can finish before the posted success callback
		// runs.
		LoginModule.getInstance().logout();
	}

	@Override
	public void onResponseError(final String errorCode, final String errorMsg, JSONObject data) {
		if(mLazadaCallback != null) {
			AppContext.post(new Runnable() {
				@Override
				public void run() {
					mLazadaCallback.onResponseFailure(errorCode, errorMsg);
				}
			});
		}
	}
}
