/*
 * WindVane JS bridge plugin that links a page's WebView to the Windmill message channel.
 * JavaScript calls postMessage to send JSON to the app through BridgeManager, tagged with this
 * page's client id as origin. It calls onMessage to register a long-lived callback; messages the
 * WMLWebView then delivers to onMessage are pushed to JavaScript through that callback. App and
 * client ids come from the hosting WebView and are null when it is not a WMLWebView.
 */
package com.taobao.windmill.rt.web.app;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.web.render.WMLWebView;

public class WVWindmillPlugin extends WVApiPlugin implements AppRenderer.MessageReceiver{

    private WVCallBackContext mOnMessageCallback;
    private int postMessageCount= 0;

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callBackContext) {
        if ("postMessage".equals(action)) {
            postMessage(params,callBackContext);
            return true;
        } else if ("onMessage".equals(action)) {
            registerOnMessageCallback(params, callBackContext);
            Analyzer.AnalyzerLogger.logEvent(getAppId(),"channel","RENDER_CHANNEL_INIT",LogLevel2.NORMAL,null);
            return true;
        }
        // Any other action returns false, meaning this plugin did not handle it.
        return false;
    }

    private void registerOnMessageCallback(String param, WVCallBackContext callBackContext){
        // Only the latest callback is kept; a second onMessage call replaces the first.
        mOnMessageCallback = callBackContext;
        if(mWebView!=null && mWebView instanceof WMLWebView){
            ((WMLWebView) mWebView).registerMessageReceiver(this);
        }
    }

    private void postMessage(String param, WVCallBackContext callBackContext){

        JSONObject param2 = JSON.parseObject(param);

        param2.put("origin", getClientId());

        if(getAppId() == null){
            return;
        }

        BridgeManager.getInstance().dispatchMessage(getAppId(), getClientId(), param2);

        // Only the first 20 posts of each plugin instance are logged as R_W events.
        if(postMessageCount < 20){
            Analyzer.AnalyzerLogger.logEvent(getAppId(),"channel","R_W", LogLevel2.NORMAL,getClientId()+"##"+param);
            postMessageCount++;
        }
    }

    @Override
    public void onMessage(Object data) {
        if(mOnMessageCallback != null ){
            String dataString = data.toString();
            Log.e("Token",mOnMessageCallback.getToken());
            // successAndKeepAlive keeps the callback open so the same callback can deliver many
            // messages.
            mOnMessageCallback.successAndKeepAlive(dataString);

            // At most 100 characters are logged; a 250-character message is logged as its first
            // 100.
            String output = dataString.length() > 100 ? dataString.substring(0,100) : dataString;
            Analyzer.AnalyzerLogger.logEvent(getAppId(),"channel","W_R",LogLevel2.NORMAL,getClientId()+"##"+output);
        }

    }

    private String getAppId(){
        if(mWebView!=null && mWebView instanceof WMLWebView){
            return ((WMLWebView) mWebView).getAppId();
        }
        return null;
    }

    private String getClientId(){
        if(mWebView!=null && mWebView instanceof WMLWebView){
            return ((WMLWebView) mWebView).getClientId();
        }
        return null;
    }
}
