/*
 * Runs automatic login over RPC and turns its outcome into AutoLoginCallback calls and login
 * broadcasts. Both entry points build an AutoLoginBusiness request and hand it an
 * AutoLoginRpcCallback, whose flags decide whether failures are broadcast and whether a rejected
 * result falls back to interactive login. A SUCCESS result is checked and saved by
 * processAutoLoginResponse. Other results either broadcast failure or route to
 * LoginController.userLogin through processNetworkError. The RPC callback relies on the response
 * being a DefaultLoginResponseData, since it casts without checking.
 */
package com.taobao.login4android.login;

import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.exception.RpcException;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.utils.SiteUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.biz.AutoLoginBusiness;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.utils.EventTracer;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆wrapper
 *
 */
public class AutoLoginWrapper {

    /**
     * 用于SDK内部自动登陆路由
     *
     * @param callback       登陆不同返回结果的回调
     */
    public static void doAutoLoginWithCallback(final String oldSid, final String loginTime,
                                               final int site, final String oldLoginTime,
                                               boolean registerReceiver, final AutoLoginCallback callback) {
        // Without a callback no RPC is made at all; the only effect is an optional failure
        // broadcast when registerReceiver is set.
        if(callback == null){
            if(registerReceiver){
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            }
            return;
        }
        AutoLoginBusiness autoLoginBusiness = new AutoLoginBusiness();
        // loginTime fills the callback's userid slot, which is used only for failure tracking;
        // fallbackToUserLogin is false here, so a rejected result never opens interactive login.
        autoLoginBusiness.autoLogin(oldSid, loginTime, site, oldLoginTime, new AutoLoginRpcCallback(loginTime,oldSid,registerReceiver,false,callback));

    }

    public static void old2NewAutoLogin(final String oldSid, final String loginTime,
                                               final int site,boolean useOldAutoLogin,
                                               final AutoLoginCallback callback){
        AutoLoginBusiness autoLoginBusiness = new AutoLoginBusiness();
        // This path always broadcasts failures (needBroadcast true), has no userid for tracking,
        // and lets useOldAutoLogin decide whether a rejected result falls back to user login.
        autoLoginBusiness.oldLogin(oldSid, loginTime,site,
                EventTracer.getEventTrace(DataProviderFactory.getApplicationContext()), new AutoLoginRpcCallback(null,oldSid,true,useOldAutoLogin,callback));
    }

    /**
     * Maps RPC outcomes onto AutoLoginCallback: onSuccess, onBizFail with a code, or
     * onNetworkError. Each RPC-level failure is tracked through utAutoLoginFail and, if
     * needBroadcast, announced as NOTIFY_LOGIN_FAILED before the callback runs.
     */
    private static class AutoLoginRpcCallback implements RpcRequestCallbackWithCode {


        private String userid;
        private String oldSid;
        private boolean needBroadcast;
        private boolean fallbackToUserLogin;
        private AutoLoginCallback callback;

        public AutoLoginRpcCallback(String userid,String oldSid,boolean needBroadcast,boolean fallbackToUserLogin,AutoLoginCallback callback){
            this.userid = userid;
            this.oldSid = oldSid;
            this.needBroadcast = needBroadcast;
            this.fallbackToUserLogin = fallbackToUserLogin;

            this.callback = callback;
        }
        @Override
        public void onSuccess(RpcResponse response) {

            // The cast comes before the null check, so a null response reaches the -1 "Null
            // Response" branch instead of failing.
            DefaultLoginResponseData accountAutoRegisterResponse = (DefaultLoginResponseData) response;
            // 登录失败
            if(accountAutoRegisterResponse == null){
                AutoLoginBusiness.utAutoLoginFail(userid, oldSid, response);

                if(needBroadcast){
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
                }
                callback.onBizFail(-1,"Null Response");
                return;
            }

            // 登录成功的处理
            if ("SUCCESS".equals(accountAutoRegisterResponse.actionType)) {
                // No Bundle is passed on. If processing returns false it has already done its own
                // broadcasting or fallback, so only the -3 callback follows here.
                if (processAutoLoginResponse(accountAutoRegisterResponse,fallbackToUserLogin,needBroadcast,null)) {
                    // 通知登录成功
                    callback.onSuccess();
                } else {
                    callback.onBizFail(-3,"Handle Success Response Fail");
                }
            } else {
                // 失败回调
                AutoLoginBusiness.utAutoLoginFail(userid, oldSid, response);

                if(needBroadcast){
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
                }
                // A response whose actionType is not SUCCESS is reported with the same -3 code and
                // text as a failed success handling.
                callback.onBizFail(-3,"Handle Success Response Fail");
            }

        }

        @Override
        public void onSystemError(String element, RpcResponse response) {
            AutoLoginBusiness.utAutoLoginFail(userid, oldSid, response);
            if(needBroadcast){
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            }
            // System errors carry no code to the caller; only onNetworkError is called.
            callback.onNetworkError();
        }

        @Override
        public void onError(String element, RpcResponse response) {
            AutoLoginBusiness.utAutoLoginFail(userid, oldSid, response);
            if(needBroadcast){
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            }
            DefaultLoginResponseData accountAutoRegisterResponse = (DefaultLoginResponseData) response;
            // A response that is null here yields -2; otherwise the server's own code and message
            // are passed through unchanged.
            if(accountAutoRegisterResponse == null){
                callback.onBizFail(-2,"Convert Response Fail");
            }else{
                callback.onBizFail(accountAutoRegisterResponse.code,accountAutoRegisterResponse.message);
            }
        }
    }




    /**
     * 登录成功解析登录后的结果
     */
    public static boolean processAutoLoginResponse(RpcResponse<LoginReturnData> response, boolean doUserLogin, boolean doBroadcast,Bundle data) {
        // Returns true only after the return data is stored. For example, actionType "SUCCESS"
        // with a profile present and no exception gives true, while a null response or any other
        // actionType goes to processNetworkError and gives false.
        if (response == null || !"SUCCESS".equals(response.actionType)) {
            processNetworkError(response,doUserLogin,doBroadcast,data);
            return false;
        } else {
            // On default site 4 with no account profile, the login just obtained is undone by
            // logout, and failure is broadcast instead of success.
            if(SiteUtil.getDefaultLoginSite() == 4 && !DataProviderFactory.getDataProvider().isAccountProfileExist()){
                UserTrackAdapter.sendUT("ICBU_Profile_NoExist");
                LoginController.getInstance().logout();
                //如果是icbu，且没有icbu用户信息，把autoLogin的结果改为false
                if(doBroadcast){
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false);
                }
                return false;
            }
            try {
                LoginReturnData info = response.returnValue;

                Map<String, String> loginTypeInfo = new HashMap<>();
                loginTypeInfo.put("loginType", LoginConstants.LoginSuccessType.TBLoginTypeAutoLogin.getType());

                //登录成功回调
                LoginDataHelper.processLoginReturnData(doBroadcast, info, loginTypeInfo);
            } catch (Exception e) {
                // If storing the data throws, doUserLogin chooses between falling back to
                // interactive login with the caller's Bundle and simply broadcasting failure.
                if(doUserLogin){
                    LoginController.getInstance().userLogin(doUserLogin,doBroadcast,data);
                }else{
                    if(doBroadcast){
                        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false);
                    }
                }
                return false;
            }
        }
        return true;
    }


    private static void processNetworkError(RpcResponse<LoginReturnData> response,boolean doUserLogin,boolean needBroadcast,Bundle data) {
        // System-error codes keep the user out of interactive login: cookies are restored after an
        // account switch and the failure is broadcast with the server code and message. Any other
        // code hands over to userLogin, passing doUserLogin along.
        if (RpcException.isSystemError(response.code)) {//判断是否为网络请求错误了

            if(LoginStatus.isFromChangeAccount()){
                Login.session.recoverCookie();
            }
            //如果是网络请求错误，则广播失败信息
            if (needBroadcast) {
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, response.code, response.message, null);
            }
        } else {
            LoginController.getInstance().userLogin(doUserLogin, needBroadcast, data);
        }
    }
}
