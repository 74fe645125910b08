/*
 * Exposes navigator methods to Weex JS and routes each call one of two ways. On a
 * QAPWXSDKInstance, the call goes to callApiPlugin with the raw param string and callback IDs. On
 * other instances, the callback IDs are wrapped in SimpleJSCallback objects bound to the instance
 * ID and the stock Weex navigator handles the call. reload, back and every method from
 * setNavBarShow onward have no fallback and always go through callApiPlugin.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.container.we.QAPWXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.navigator.WXNavigatorModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.SimpleJSCallback;

public class QAPWXNavigatorModule extends WXNavigatorModule {

    /**
     * Module name sent with every container API call this class makes.
     */
    public static final String NAVIGATOR_NAME="navigator";

    /**
     * Hands the module name, API name, unparsed param string and the JS callback IDs to
     * WXContainerManager.callWeexApi, with an empty string as the last argument.
     */
    private void callApiPlugin(String apiName, String param, String successCallBackId, String failCallBackId){
        WXContainerManager.callWeexApi(mWXSDKInstance,NAVIGATOR_NAME,apiName,param,successCallBackId,failCallBackId,"");
    }

    @JSMethod(uiThread = true)
    public void open(String config,String success,String fail){
        // Container instances get the raw config string. Others get it parsed into JSON, and an
        // empty config becomes null instead of being parsed.
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            callApiPlugin("open", config, success, fail);
            return;
        }
        // Callback IDs become JSCallback objects tied to this instance so the base module can
        // answer the JS side.
        JSCallback callbackSuccess = new SimpleJSCallback(mWXSDKInstance.getInstanceId(), success);
        JSCallback callbackFail = new SimpleJSCallback(mWXSDKInstance.getInstanceId(), fail);

        super.open(TextUtils.isEmpty(config)?null:JSONObject.parseObject(config),callbackSuccess,callbackFail);
    }

    @JSMethod(uiThread = true)
    public void push(String url,String callback){
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            // Methods with a single callback pass the same ID as both success and fail, so JS gets
            // that one callback whatever the outcome.
            callApiPlugin("push", url, callback, callback);
            return;
        }
        super.push(url,new SimpleJSCallback(mWXSDKInstance.getInstanceId(), callback));
    }

    @JSMethod(uiThread = true)
    public void pop(String param,String callback){
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            callApiPlugin("pop", param, callback, callback);
            return;
        }
        super.pop(param,new SimpleJSCallback(mWXSDKInstance.getInstanceId(),callback));
    }
    @JSMethod(uiThread = true)
    public void setNavBarRightItem(String param,String callback){
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            callApiPlugin("setNavBarRightItem", param, callback, callback);
            return;
        }
        super.setNavBarRightItem(param,new SimpleJSCallback(mWXSDKInstance.getInstanceId(),callback));
    }

    @JSMethod(uiThread = true)
    public void clearNavBarRightItem(String param,String callback){
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            callApiPlugin("clearNavBarRightItem", param, callback, callback);
            return;
        }
        super.clearNavBarRightItem(param,new SimpleJSCallback(mWXSDKInstance.getInstanceId(),callback));
    }
    @JSMethod(uiThread = true)
    public void setNavBarLeftItem(String param,String callback){
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            callApiPlugin("setNavBarLeftItem", param, callback, callback);
            return;
        }
        super.setNavBarLeftItem(param,new SimpleJSCallback(mWXSDKInstance.getInstanceId(),callback));
    }
    @JSMethod(uiThread = true)
    public void clearNavBarLeftItem(String param,String callback){
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            callApiPlugin("clearNavBarLeftItem", param, callback, callback);
            return;
        }
        super.clearNavBarLeftItem(param,new SimpleJSCallback(mWXSDKInstance.getInstanceId(),callback));
    }

    @JSMethod(uiThread = true)
    public void setNavBarMoreItem(String param,String callback){
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            callApiPlugin("setNavBarMoreItem", param, callback, callback);
            return;
        }
        super.setNavBarMoreItem(param,new SimpleJSCallback(mWXSDKInstance.getInstanceId(),callback));
    }

    @JSMethod(uiThread = true)
    public void clearNavBarMoreItem(String param,String callback){
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            callApiPlugin("clearNavBarMoreItem", param, callback, callback);
            return;
        }
        super.clearNavBarMoreItem(param,new SimpleJSCallback(mWXSDKInstance.getInstanceId(),callback));
    }

    @JSMethod(uiThread = true)
    public void reload(String param,String success,String fail){
        // No fallback: reload always goes to the container, whatever the instance type.
        callApiPlugin("reload", param, success, fail);
    }
    @JSMethod(uiThread = true)
    public void close(String config,String success,String fail){
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            callApiPlugin("close", config, success, fail);
            return;
        }
        JSCallback callbackSuccess = new SimpleJSCallback(mWXSDKInstance.getInstanceId(), success);
        JSCallback callbackFail = new SimpleJSCallback(mWXSDKInstance.getInstanceId(), fail);

        super.close(TextUtils.isEmpty(config)?null:JSONObject.parseObject(config),callbackSuccess,callbackFail);
    }

    @JSMethod(uiThread = true)
    public void back(String param, String success, String fail){
        callApiPlugin("back", param, success, fail);
    }
    @JSMethod(uiThread = true)
    public void setTitle(String param, String callback){
        // setTitle forwards both arguments to setNavBarTitle, so the two names take the same
        // route.
        setNavBarTitle(param, callback);
    }

    @JSMethod(uiThread = true)
    public void setNavBarTitle(String param, String callback) {
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            callApiPlugin("setNavBarTitle", param, callback, callback);
            return;
        }
        super.setNavBarTitle(param, new SimpleJSCallback(mWXSDKInstance.getInstanceId(),callback));
    }

    @JSMethod(uiThread = true)
    @Override
    public void setNavBarHidden(String param,String callback){
        if(mWXSDKInstance instanceof QAPWXSDKInstance){
            // The container API name here is "setNavBarHide", not the JS method name. The fallback
            // passes the callback ID string straight to the base method without wrapping it.
            callApiPlugin("setNavBarHide", param, callback, callback);
            return;
        }
        super.setNavBarHidden(param,callback);
    }
    @JSMethod(uiThread = true)
    public void setNavBarShow(String param, String success, String fail){
        // Unlike setNavBarHidden, showing the bar has no fallback and always calls the container.
        callApiPlugin("setNavBarShow", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void addButton(String param, String success, String fail) {
        callApiPlugin("addButton", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void removeButton(String param, String success, String fail) {
        callApiPlugin("removeButton", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void clearButtons(String param, String success, String fail) {
        callApiPlugin("clearButtons", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void addMenuItem(String param, String success, String fail) {
        callApiPlugin("addMenuItem", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void removeMenuItem(String param, String success, String fail) {
        callApiPlugin("removeMenuItem", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void clearMenuItems(String param, String success, String fail) {
        callApiPlugin("clearMenuItems", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void showBack(String param, String success, String fail) {
        callApiPlugin("showBack", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void hideBack(String param, String success, String fail) {
        callApiPlugin("hideBack", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void showClose(String param, String success, String fail) {
        callApiPlugin("showClose", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void hideClose(String param, String success, String fail) {
        callApiPlugin("hideClose", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void showMenu(String param, String success, String fail) {
        callApiPlugin("showMenu", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void hideMenu(String param, String success, String fail) {
        callApiPlugin("hideMenu", param, success, fail);
    }

    @JSMethod(uiThread = true)
    public void setBackground(String param, String success, String fail) {
        callApiPlugin("setBackground", param, success, fail);
    }

}
