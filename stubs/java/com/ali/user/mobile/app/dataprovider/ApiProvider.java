// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.app.dataprovider;

/** The MTOP API names of the SDK's calls; an app overrides the ones its server names otherwise. */
public class ApiProvider {

    public String getCommonRegisterApi() {
        return "mtop.global.user.register.sdk.registerByToken";
    }

    public String getRegisterSendSmsCodeApi() {
        return "mtop.global.user.register.sdk.send.smscode";
    }

    public String getRegisterVerifySmsCodeApi() {
        return "mtop.global.user.register.sdk.verify.smscode";
    }

    public String getRegisterSendEmailCodeApi() {
        return "mtop.global.user.register.sdk.send.emailcode";
    }

    public String getRegisterVerifyEmailCodeApi() {
        return "mtop.global.user.register.sdk.verify.emailcode";
    }

    public String getAccountCenterUrl() {
        return null;
    }

    public String getAutoLoginApi() {
        return null;
    }

    public String getLoginSmsSendApi() {
        return null;
    }

    public String getLogoutApi() {
        return null;
    }

    public String getPwdLoginApi() {
        return null;
    }

    public String getSmsLoginApi() {
        return null;
    }

    public String getSnsLoginApi() {
        return null;
    }

    public String getTokenLoginApi() {
        return null;
    }
}
