/*
 * Answers page-level queries for a page hosted in a WMLSDKInstance, reading from its context only
 * when that context is an IWMLContext. To find plugin identity, the code takes the app code's
 * orgUrl, resolves it with WmlPluginMapUtils.resolveUrl, and turns it into a key with
 * Md5Utils.getMD5String. It then looks that key up in WmlPluginMapUtils. The space, plugin and app
 * key getters repeat this lookup and differ only in the field they return and their fallbacks.
 * Navigation, result, event and call methods only log an error, then return null or false where a
 * value is needed.
 */
package com.taobao.qianniu.qap.container.wml;

import android.os.Bundle;

import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.container.INavigatorSetter;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.plugin.QAPSpace;
import com.taobao.qianniu.qap.utils.Md5Utils;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;

import java.util.UUID;

/**
 * QAP容器，页面级上下文
 */
public class WmlPageContext implements IPageContext {
    /**
     * May be null; each getter that reads it checks for null and for an IWMLContext before
     * casting.
     */
    private WMLSDKInstance sdkInstance;

    private static final String TAG = "WMLPageContextImpl";

    public WmlPageContext(WMLSDKInstance weexSDKInstance) {
        this.sdkInstance = weexSDKInstance;
    }


    @Override
    public String getValue() {
        // Returns the router's current page path, or null when the instance or an IWMLContext is
        // missing.
        if (sdkInstance != null && sdkInstance.getContext() instanceof IWMLContext){
            IWMLContext context = (IWMLContext)sdkInstance.getContext();
            return  (context).getRouter().getCurrentPagePath();
        }
        return null;
    }

    @Override
    public String getSpaceId() {
        if (sdkInstance != null && sdkInstance.getContext() instanceof IWMLContext) {
            IWMLContext context = (IWMLContext) sdkInstance.getContext();
            String url = context.getAppCode().orgUrl;
            // If there is no orgUrl or no saved entry for its key, control falls through to the
            // fallbacks below.
            if (url != null) {
                url = WmlPluginMapUtils.resolveUrl(sdkInstance.getContext(), url);
                WmlPluginInfo pluginInfo = WmlPluginMapUtils.getPluginInfo(Md5Utils.getMD5String(url));
                if (pluginInfo != null) {
                    return pluginInfo.spaceId;
                }
            }
        }
        // The fallback order is the mapped spaceId, then the current login nick if a login adapter
        // is set, then the default space id.
        if(QAPContext.getInstance().getLoginInfoAdapter() != null){
            return QAPContext.getInstance().getLoginInfoAdapter().getCurrentLoginNick();
        }
        return QAPSpace.DEFAULT.getSpaceId();
    }

    @Override
    public String getPluginId() {
        if (sdkInstance != null && sdkInstance.getContext() instanceof IWMLContext) {
            IWMLContext context = (IWMLContext) sdkInstance.getContext();
            String url = context.getAppCode().orgUrl;
            if (url != null) {
                url = WmlPluginMapUtils.resolveUrl(sdkInstance.getContext(), url);
                WmlPluginInfo pluginInfo = WmlPluginMapUtils.getPluginInfo(Md5Utils.getMD5String(url));
                if (pluginInfo != null) {
                    return pluginInfo.pluginId;
                }
            }
        }
        // There is no fallback, so a page with no saved mapping has a null plugin id.
        return null;
    }

    @Override
    public String getAppKey() {
        if (sdkInstance != null && sdkInstance.getContext()  instanceof IWMLContext) {
            IWMLContext context = (IWMLContext) sdkInstance.getContext() ;
            String url = context.getAppCode().orgUrl;
            if (url != null) {
                url = WmlPluginMapUtils.resolveUrl(sdkInstance.getContext(), url);
                WmlPluginInfo pluginInfo = WmlPluginMapUtils.getPluginInfo(Md5Utils.getMD5String(url) );
                if (pluginInfo != null) {
                    return pluginInfo.appKey;
                }
            }
        }
        // The second source is the app key in the same context's app info. It is reached when
        // orgUrl is null or no entry is saved for its key.
        if (sdkInstance != null && sdkInstance.getContext() instanceof IWMLContext) {
            IWMLContext context = (IWMLContext) sdkInstance.getContext();
            return context.getAppInfo().appInfo.appKey;
        }
        return null;
    }




    @Override
    public String getUuid() {
        // Returns a new random value on each call, so two calls for the same page return different
        // ids.
        return UUID.randomUUID().toString();
    }




    @Override
    public String getToken() {
        // Returns the same current page path as getValue.
        if (sdkInstance != null && sdkInstance.getContext() instanceof IWMLContext){
            IWMLContext context = (IWMLContext)sdkInstance.getContext();
            return  (context).getRouter().getCurrentPagePath();
        }
        return null;
    }



    @Override
    public int getType() {
        return -1;
    }



    @Override
    public String getLaunchMode() {
        return "standard";
    }

    @Override
    public void finishPage() {
        QapLogUtils.error(TAG,"finishPage: not support ");
    }

    @Override
    public void closePlugin() {
        QapLogUtils.error(TAG,"closePlugin: not support");
    }

    @Override
    public void finishPage(int requestCode) {
        QapLogUtils.error(TAG,"finishPage: not support ");
    }

    @Override
    public void popTo(int requestCode, String path) {
        QapLogUtils.error(TAG,"finishPage: not support ");
    }

    @Override
    public void releaseMemory() {
        QapLogUtils.error(TAG,"finishPage: not support ");
    }




    @Override
    public INavigatorSetter getNavigatorSetter() {
        QapLogUtils.error(TAG,"getNavigatorSetter: not support ");
        // Callers get null here and must cope without a navigator setter.
        return null;
    }



    @Override
    public void setResult(int i, Bundle bundle) {
        QapLogUtils.error(TAG,"setResult: not support");
    }


    @Override
    public void fireEvent(String eventName, Object data) {
        QapLogUtils.error(TAG,"fireEvent: not support");
    }

    @Override
    public void fireEvent(String event, String pageId, Object data) {
        QapLogUtils.error(TAG,"fireEvent: not support");
    }

    @Override
    public Object call(RequestContext requestContext, CallbackContext callbackContext) {
        QapLogUtils.error(TAG,"call: not support");
        // Returns null without ever using the callback context.
        return null;
    }

    @Override
    public boolean proxyBack() {
        QapLogUtils.error(TAG,"proxyBack: not support");
        // Always returns false.
        return false;
    }
}
