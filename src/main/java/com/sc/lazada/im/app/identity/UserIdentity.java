/*
 * Resolves the current user's identity from the login module, substituting the literal "guest"
 * whenever the user id is null or empty.
 */
package com.sc.lazada.im.app.identity;

import android.text.TextUtils;

import com.sc.lazada.platform.login.LoginModule;

public class UserIdentity {

    public static String getUserIdOrGuest() {
        return TextUtils.isEmpty(LoginModule.getInstance().getUserId()) ? "guest" : LoginModule.getInstance().getUserId();
    }

    public static String getRealSellerId() {
        return LoginModule.getInstance().getRealSellerId();
    }
}
