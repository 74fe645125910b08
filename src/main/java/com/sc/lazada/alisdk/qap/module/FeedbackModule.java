/*
 * Opens the in-app feedback page for a result and reports to the bridge callback whether the page
 * ended with RESULT_OK.
 */
package com.sc.lazada.alisdk.qap.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;

/**
 * 打开意见反馈页面，并回传是否成功提交反馈信息
 */
public class FeedbackModule {

	private final static String TAG = "ModuleOpenFeedback";

	private Context mContext;
	private CallbackContext mCallbackContext;

	public FeedbackModule(Context context, CallbackContext callbackContext) {
		mContext = context;
		mCallbackContext = callbackContext;
	}

	public void startForResult(int requestCode) {
		Dragon.navigation(mContext, NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("feedback")).startForResult(requestCode);
	}

	/**
	 * Any request code is accepted. RESULT_OK goes to onRequest with QAP_SUCCESS, and every other
	 * result code, including a cancelled page, goes to onResponse with QAP_FAILURE. Nothing is
	 * sent when no callback was given.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCallbackContext == null) {
			return;
		}

		BridgeResult result = new BridgeResult();
		if (resultCode == Activity.RESULT_OK) {
			Log.e(TAG, "onActivityResult: true");
			result.setErrorCode("QAP_SUCCESS");
			mCallbackContext.onRequest(result);
		} else {
			Log.e(TAG, "onActivityResult: false");
			result.setErrorCode("QAP_FAILURE");
			mCallbackContext.onResponse(result);
		}
	}
}
