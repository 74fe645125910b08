package com.taobao.android.sns4android;

import com.ali.user.mobile.model.SNSSignInAccount;

/**
 * Outcome of an authorisation handed back through SNSBindContext.
 */
public interface AuthCallback {
    void onSuccess(SNSSignInAccount account);

    void onFail(int code, String message);
}
