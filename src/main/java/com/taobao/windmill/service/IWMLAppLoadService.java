/*
 * Declares the hooks a host supplies for app loading. They cover showing, updating and hiding a
 * full-screen loading view, reacting to render success, and presenting app-level or page-level
 * load errors. AppLoadErrorInfo is the plain data carrier passed to the error hooks, and
 * implementations read its public fields directly.
 */
package com.taobao.windmill.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.router.PageRoute;

/**
 * Desc : 业务接口扩展能力
 */
public interface IWMLAppLoadService {

    /**
     * 显示 loading态，要求是个全屏的loading
     */
    void showAppLoading(Context context, IWMLContext appContext);

    /**
     * Refreshes the loading view already shown by showAppLoading with newer app details. The shown
     * implementation uses this to update the name and logo.
     */
    void updateAppLoading(Context context, IWMLContext appContext);

    /**
     * 应用渲染发现错误抛给业务自己处理
     */
    class AppLoadErrorInfo {
        public AppLoadErrorInfo(){

        }

        /**
         * Sets the display and error fields only. buttonUrl and buttonText stay null, so the shown
         * implementation adds no button unless they are assigned afterwards.
         */
        public AppLoadErrorInfo(String title, String subTitle, String errCode, String errorMsg, String errorLogo){
            this.title = title;
            this.subTitle = subTitle;
            this.errCode = errCode;
            this.errorMsg = errorMsg;
            this.errorLogo = errorLogo;
        }
        /**
         * 小程序终端展示给用户的文案
         */
        public String title;
        /**
         * 小程序终端展示的副标题文案
         */
        public String subTitle;
        /**
         * 错误码信息 "503"
         */
        public String errCode;
        /**
         * 错误信息 "account invalid"
         */
        public String errorMsg;
        /**
         * 错误logo
         */
        public String errorLogo;
        /**
         * ButtonUrl
         */
        public String buttonUrl;

        /**
         * Label for the optional error-page button. It is used only together with a non-empty
         * buttonUrl.
         */
        public String buttonText;
    }

    /**
     * 给业务处理，整个小程序异常后的处理
     * @param appContext 小程序上下文
     * @param errInfo 错误信息
     *
     */
    void onAppLoadError(Context parent, IWMLContext appContext, AppLoadErrorInfo errInfo);

    /**
     * 展示错误页面
     * @param context page的容器
     * @param errInfo 错误信息
     */
    void onPageLoadError(ViewGroup context,IWMLContext appContext, PageRoute pageRoute, AppLoadErrorInfo errInfo);

    /**
     * 出现app加载异常时候，初始化出错视图
     */
    View getErrorView(Context context, AppLoadErrorInfo errInfo);

    /**
     * 渲染成功后的回调
     * @param context page的容器
     */
    void onRenderSuccess(Context context);

    /**
     * 隐藏 loading 页，执行动画效果
     */
    void hideAppLoading(Context context);
}
