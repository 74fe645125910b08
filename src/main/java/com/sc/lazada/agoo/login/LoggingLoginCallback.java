/*
 * LoginCallback that writes each login and logout user id to the error log under the "login-" tag.
 */
package com.sc.lazada.agoo.login;

import com.sc.lazada.core.device.CoreLog;

public class LoggingLoginCallback implements LoginCallback{

    @Override
    public void onPostLogin(String userId) {
        CoreLog.e("login-","onPostLogin: " + userId);
    }

    @Override
    public void onPreLogout(String userId) {
        CoreLog.e("login-","onPreLogout: " + userId);
    }
}
