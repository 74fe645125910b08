/*
 * Sends the password reset request for a user name through the async POST client.
 */
package com.sc.lazada.platform.login.forget;

import com.sc.lazada.net.StorageUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordRequest {

    ForgetPasswordListener listener;

    /**
     * 重置密码
     */
    public void resetPassword(OnForgetCallback callback, String userName) {
        // The listener, holding the callback of the first call, is created once and reused, so
        // callbacks passed on later calls are not used.
        if (listener == null) {
            listener = new ForgetPasswordListener(callback);
        }
        Map<String, String> params = new HashMap<>();
        // The user name is sent under the email key.
        params.put("email", userName);
        StorageUtils.MtopClientCompat.requestAsyncPost("mtop.lazada.lsms.user.password.reset", params, listener);
    }
}
