package com.taobao.android.sns4android;

import com.ali.user.mobile.model.SNSSignInAccount;

/**
 * Result of a social sign-in: the account on success, the platform's type on cancel or error.
 */
public interface SNSSignInListener {
    void onSucceed(SNSSignInAccount account);

    void onCancel(String snsType);

    void onError(String snsType, int code, String message);
}
