/*
 * Adds an int targetSite field to the LoginRequestBase fields.
 */
package com.taobao.android.sns4android.model;

import com.ali.user.mobile.model.request.LoginRequestBase;

public class TrustLoginRequest extends LoginRequestBase {
    public int targetSite;
}
