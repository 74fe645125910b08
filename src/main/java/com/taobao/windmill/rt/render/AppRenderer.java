/*
 * Declares the contract for a page renderer that also acts as a JS bridge host. The caller binds
 * it to an AppInstance and gives it ids, an Android Context and a listener, then renders it. The
 * renderer reports its results back through RenderListener callbacks.
 */
package com.taobao.windmill.rt.render;

import android.content.Context;
import android.view.View;

import com.taobao.windmill.rt.module.base.JSBridgeHost;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.util.PerformanceAnalysis;

/**
 * 页面渲染器
 */
public interface AppRenderer extends JSBridgeHost {

    /**
     * Callback type for arbitrary message objects; the renderer exposes its own onMessage with the
     * same shape.
     */
    interface MessageReceiver{
        void onMessage(Object message);
    }


   interface RenderListener{
       void onRenderSuccess(String pageId, View realView, int nativeComponentCount,  int bundleCallTimes, Object... args);

       /**
        * Lets the renderer ask its host for local content at a path, typed by
        * AppInstance.ResourceType; it has the same signature as
        * AppInstance.WMLFetchListener.fetchLocal.
        */
       String fetchLocal(String path, AppInstance.ResourceType type);

       void onUCError(String pageId, String errorCode, String errorMsg);

       void onRefreshSuccess(String pageId, int dx, int dy);
       /**
        * 标题变化通知
        * @param pageId
        * @param mTitle
        */
       void onTitleChanged(String pageId, String mTitle);
       void onAddView(View view);
       void onException(String pageId, String exception, String msg);

       void onRenderError(String pageId, String errCode, String errMsg);
   }

    String getPageId();
    void setInstanceId(String instanceId);

    void setAppId(String appId);
    /**
     * 渲染页面
     * @param listener
     */
    void render(RenderListener listener);

    /**
     * android 渲染容器
     */
    View getRootView();

    /**
     * 当前页面是否存活
     */
    boolean isActive();

    void setActive(boolean active);

    /**
     * 页面销毁
     */
    void destroy();

    void registerPagePerformance(PerformanceAnalysis performanceAnalysis);

    void renderReady();

    void setContext(Context context);

    void onBindToAppInstance(AppInstance instance);

    void setRenderListener(RenderListener listener);

   void onMessage(Object message);
}
