/*
 * Receives login flow results: a captcha image or captcha failure, login success or failure,
 * prompts to register or open a secure captcha, and the inherited country list.
 */
package com.sc.lazada.platform.login.main;

import android.graphics.Bitmap;

public interface OnLoginCallback extends OnLoginCountryCallback {
    void onCaptchaSuccess(Bitmap bitmap);

    void onCaptchaFailure(String retCode, int management, String retMessage);

    void onLoginSuccess();

    void onLoginFailure(String retCode, int platform, int accountErrorCount, String retMessage);

    void onGoToRegister(final String url);

    void onOpenSecureCaptcha();
}
