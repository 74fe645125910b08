/*
 * Adapts a Windmill bridge module so WindVane can call it as a plugin. initialize looks up the
 * module's factory by plugin name and creates one module instance. execute maps the action to a
 * method invoker and runs it with a BridgeInvokeContext that answers through the WindVane
 * callback. onDestroy releases the module. If the factory or instance could not be made, every
 * execute returns false.
 */
package com.taobao.windmill.rt.web.module.compat;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;
import com.taobao.windmill.rt.module.base.MethodInvoker;

import java.util.Map;

/**
 * WindVane 桥兼容层
 * 1、 创建 WindVane 的桥代理
 * 2、 将对应的 JS 调用，转发为桥的 call 方法调用
 *
 */
public class WVPluginWrapper extends WVApiPlugin {

    private JSBridgeFactory factory;
    private BridgeModule bridgeInstance;

    /**
     * 桥初始化
     */
    @Override
    public void initialize(Context context, IWVWebView webView, Object params, String moduleName) {
        super.initialize(context, webView, params, moduleName);
        try {
            // Lookup or creation failures are only printed, leaving factory or bridgeInstance
            // null, which execute treats as not handled.
            factory = WMLModuleManager.getModuleFactory(moduleName);
            if (factory != null)    bridgeInstance = factory.createInstance();
        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    /**
     * 桥调用
     */
    @Override
    public boolean execute(final String action, String params, final WVCallBackContext callback) {

        if (factory == null || bridgeInstance == null){
            //do nothing
            return false;
        }
        MethodInvoker invoker = factory.getMethodInvoker(action);

        BridgeInvokeContext invokeContext = null;

        if (null != invoker) {
            invokeContext = new BridgeInvokeContext(mWebView, callback);

            Context ctx = callback.getWebview().getContext();
                // WindVane 的 callback 的 context 可能是 MutableContextWrapper，取其 base context
            if( ctx instanceof  MutableContextWrapper){
                ctx = ((MutableContextWrapper) ctx).getBaseContext();
            }
                // Module events and global events both go to the same callback fireEvent with the
                // data as JSON, and the event name is the page URL.
                invokeContext.setContext(ctx)
                        .setEventName(callback.getWebview().getUrl())
                        .setEventProxy(new JSInvokeContext.EventProxy() {
                            @Override
                            public void fireEvent(String type, Map<String, Object> data) {
                                callback.fireEvent(type,JSON.toJSONString(data));
                            }

                            @Override
                            public void fireGlobalEvent(String type, Map<String, Object> data) {
                                callback.fireEvent(type,JSON.toJSONString(data));
                            }
                    });

            try {
                // Params are parsed as a JSON object. A parse or invoke exception is printed and
                // falls through to return false. Returning true only means the invoker ran without
                // throwing; the result itself is delivered through the callback.
                invoker.invoke(bridgeInstance,JSONObject.parseObject(params),invokeContext,null);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the module and then nulls it, so any later execute returns false.
        if (bridgeInstance != null){
            bridgeInstance.onDestroy();
        }
        bridgeInstance = null;
    }
}
