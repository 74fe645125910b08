package com.sc.lazada.platform.service.plugin;

import android.content.Context;

import com.sc.lazada.platform.service.IService;

import java.util.List;

public interface IPluginService extends IService {
    
    /**
     * 打开url页面
     * @param context
     * @param url
     */
    void openCommonUrlPage(Context context, String url);
    
    /**
     *
     * @param context
     * @param url
     * @param hideNav
     * @param title
     * @param needLogin
     */
    void openCommonUrlPage(Context context, String url, boolean hideNav, String title, boolean needLogin);
    
    /**
     * 执行跳转
     * @param protocol
     */
    void executeProtocol(String protocol);
    
    /**
     * 预加载离线包
     */
    void loadOfflinePackage();

    /**
     * 不需要登录预加载离线包
     */
    void loadNoUserOfflinePackage();

    
    /**
     * 更新cookie
     * @param cookie
     */
    void updateCookie(List<String> cookie);
    
    /**
     * 打开一个小程序页面
     * @param context
     * @param appId
     * @param url
     */
    void openQapPage(Context context, String appId, String url);

    /**
     * 打开一个不需要登录的小程序页面
     * @param context
     * @param appId
     * @param url
     */
    void openQapPageNoUser(Context context, String appId, String url);
}
