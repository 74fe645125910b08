/*
 * Supplies the API names used by the login and registration flows. The register getters defer to
 * ApiProvider's defaults, while the account-center, auto-login, logout and login getters return
 * fixed global-site names.
 */
package com.ali.user.mobile.data;

import com.ali.user.mobile.app.dataprovider.ApiProvider;

public class BuyerApiProvider extends ApiProvider {

    /**
     * 获取注册行接口api
     */
    @Override
    public String getCommonRegisterApi() {
        // Each register getter returns the parent's value unchanged, so changing these names means
        // changing ApiProvider or replacing these bodies.
        return super.getCommonRegisterApi();
    }

    /**
     * 获取发送注册验证码的接口api
     */
    @Override
    public String getRegisterSendSmsCodeApi() {
        return super.getRegisterSendSmsCodeApi();
    }

    /**
     * 获取验证注册验证码的接口api
     */
    @Override
    public String getRegisterVerifySmsCodeApi() {
        return super.getRegisterVerifySmsCodeApi();
    }

    /**
     * 获取发送注册邮箱验证码的接口api
     */
    @Override
    public String getRegisterSendEmailCodeApi() {
        return super.getRegisterSendEmailCodeApi();
    }

    /**
     * 获取验证注册邮箱验证码的接口api
     */
    @Override
    public String getRegisterVerifyEmailCodeApi() {
        return super.getRegisterVerifyEmailCodeApi();
    }


    @Override
    public String getAccountCenterUrl() {
        // Unlike the register getters, this getter and the login getters below hardcode their
        // names and ignore whatever ApiProvider would return.
        return "mtop.global.user.manage.sdk.getSdkAccountCenterUrlWithSession";
    }

    @Override
    public String getAutoLoginApi() {
        return "mtop.global.user.login.sdk.autoLogin";
    }

    @Override
    public String getLoginSmsSendApi() {
        return "mtop.global.user.login.sdk.sendSmsCode";
    }

    @Override
    public String getLogoutApi() {
        return "mtop.global.user.login.sdk.logout";
    }

    @Override
    public String getPwdLoginApi() {
        return "mtop.global.user.login.sdk.pwdLogin";
    }

    @Override
    public String getSmsLoginApi() {
        return "mtop.global.user.login.sdk.smsLogin";
    }

    @Override
    public String getSnsLoginApi() {
        return "mtop.global.user.login.sdk.snsLogin";
    }

    @Override
    public String getTokenLoginApi() {
        return "mtop.global.user.login.sdk.mloginTokenLogin";
    }

}
