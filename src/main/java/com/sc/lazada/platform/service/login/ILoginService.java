/*
 * Declares the login operations: checking login state, interactive and automatic login with result
 * callbacks, broadcasting a successful login with its account, logging out, and supplying the Mtop
 * login adapter.
 */
package com.sc.lazada.platform.service.login;

import android.support.annotation.NonNull;

import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.service.IService;
import com.sc.lazada.platform.service.ServiceResultListener;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;

/**
 * The listeners here are raw ServiceResultListener types, so callers receive untyped results.
 */
public interface ILoginService extends IService {
    /**
     * 检查是否登陆
     */
    boolean isLogin();
    
    /**
     * 登陆服务
     * @param listener - 回调监听
     */
    void login(ServiceResultListener listener);
    
    /**
     * 自动登陆服务
     * @param listener - 回调监听
     */
    void autoLogin(ServiceResultListener listener);
    
    /**
     * 向服务派发登陆成功事件
     */
    void dispatchLoginSuccess(@NonNull String uid, @NonNull Account loginResult);
    
    /**
     * 获取Mtop登陆适配器
     */
    IRemoteLoginAdapter getMtopLoginAdapter();
    
    /**
     * 登出
     */
    void logout(String fromId);
}
