/*
 * Handles the captcha response. It stores the returned sid in LoginModule and registers it with
 * MtopManager. It then decodes the Base64 "module" field into a Bitmap and posts it to the login
 * callback through AppContext.post. Errors are posted as captcha failures. onDestroy clears the
 * callback, so any runnables still queued do nothing.
 */
package com.sc.lazada.platform.login.main.mtop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sc.lazada.core.device.Base64Util;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.mtop.DegradeMtopListener;
import com.sc.lazada.net.mtop.MtopManager;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.main.OnLoginCallback;

import org.json.JSONObject;

/**
 * captcha
 */
public class CaptchaListener extends DegradeMtopListener {

	private OnLoginCallback mCallback;

	public CaptchaListener(OnLoginCallback callback) {
		this.mCallback = callback;
	}

	@Override
	public void onResponseSuccess(String api, String v, JSONObject data) {
		final String strCount = data.optString("errorCount");
		final String strContent = data.optString("module");//验证码图片，base64
		final String sid = data.optString("sid");
		// The sid is saved and registered before the image is handled, so the session changes even
		// when no callback is set.
		LoginModule.getInstance().setSessionId(sid);
		MtopManager.registerSession(LoginModule.getInstance().getUserId(), sid);
		if(strContent != null) {
			byte[] stream = Base64Util.decodeBase64(strContent.getBytes());
			// BitmapFactory.decodeByteArray returns null when the bytes are not a valid image, and
			// that null is what onCaptchaSuccess receives.
			final Bitmap bitmap = BitmapFactory.decodeByteArray(stream, 0, stream.length);
			if(mCallback != null) {
				AppContext.post(new Runnable() {
					@Override
					public void run() {
						// mCallback is checked again inside the runnable because onDestroy may
						// null it between posting and running.
						if(mCallback != null) {
							mCallback.onCaptchaSuccess(bitmap);
						}
					}
				});
			}
		}
	}

	@Override
	public void onResponseError(final String errorCode, final String errorMsg, JSONObject header) {
		if(mCallback != null) {
			AppContext.post(new Runnable() {
				@Override
				public void run() {
					if(mCallback != null) {
						// The error count sent here is always 0. Only the code and message come
						// from the response.
						mCallback.onCaptchaFailure(errorCode, 0, errorMsg);
					}
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCallback = null;
	}
}
