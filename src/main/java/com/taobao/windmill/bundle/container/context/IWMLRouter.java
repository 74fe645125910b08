/*
 * Declares navigation for a running app: reading the current page path, going back one step or to
 * the home page, opening a page inside the app (optionally with its page type) or by route URL,
 * showing a load-error view, and telling whether going back is possible.
 */
package com.taobao.windmill.bundle.container.context;

import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.service.IWMLAppLoadService;

/**
 *
 * 路由功能定义
 *
 */
public interface IWMLRouter {
    /**
     * 获取当前页面路径
     */
    String getCurrentPagePath();

    /**
     * 回调到原生的触发退出能力
     */
    void pop();

    /**
     * 回调到原生的Home首页
     * @param isSlientBack 是否是静默返回
     */
    void popToHome(boolean isSlientBack);

    void openPageInApp(String pagePath);

    void openPageInApp(String pagePath,AppManifest.PageType pageType);

    void openPage(String routeUrl);

    void showErrorFragment(IWMLAppLoadService.AppLoadErrorInfo errorInfo);

    boolean canBack();
}
