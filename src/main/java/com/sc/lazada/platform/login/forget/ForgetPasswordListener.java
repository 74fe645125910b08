/*
 * Turns the results of the password reset request into OnForgetCallback calls. Each call is posted
 * through AppContext.post, so the callback runs later from that queue rather than inside the
 * response method.
 */
package com.sc.lazada.platform.login.forget;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.mtop.DegradeMtopListener;

import org.json.JSONObject;

public class ForgetPasswordListener extends DegradeMtopListener {

    private OnForgetCallback mCallback;

    public ForgetPasswordListener(OnForgetCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onResponseSuccess(String api, String version, JSONObject data) {
        // Success is posted only when a callback exists, and the callback is checked again when
        // the Runnable runs.
        if (mCallback != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onForgetSuccess();
                    }
                }
            });
        }
    }

    @Override
    public void onResponseError(final String retCode, final String retMessage, JSONObject data) {
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onForgetFailure(retCode, retMessage);
                }
            }
        });
    }
}
