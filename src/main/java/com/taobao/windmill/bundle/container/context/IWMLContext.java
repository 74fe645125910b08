/*
 * Declares what app-side code can read and do: app id, identity and launch data, bundle URL per
 * page code, and the drawer, menu and action-sheet maps. It also covers sending global events,
 * routing through IWMLRouter and share info by bundle URL.
 */
package com.taobao.windmill.bundle.container.context;

import com.taobao.windmill.bundle.container.common.ShareInfo;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.rt.event.MessageBuilder;

import java.util.Map;

/**
 *
 * 提供给三方开发者使用的Context接口，可以理解为实际Context的一个代理
 * 用于提供给开发者使用的基础能力
 *
 */
public interface IWMLContext {

    /**
     * 获取当前应用id
     */
    String getAppId();

    /**
     * 获取当前应用代码
     */
    AppIdentity getAppCode();

    /**
     * 获取应用信息
     */
    AppLaunchResult getAppInfo();

    /**
     * 获取应用bundle的url地址
     */
    String getBundleUrl(String pageCode);

    /**
     * 获取抽屉相关信息
     */
    Map<String, Object> getDrawerInfo();

    Map<String, Object> getNavigationBarMenu();

    Map<String, Object> getActionSheet();

    void sendGlobalEvent(MessageBuilder messageBuilder);

    /**
     * Returns IWMLRouter, while core.IWMLContext.getRouter returns WMLRouterImpl; the two
     * IWMLContext interfaces share a simple name but neither extends the other.
     */
    IWMLRouter getRouter();


    /**
     * 获取分享信息
     */
    ShareInfo getShareInfo(String bundleUrl);

}
