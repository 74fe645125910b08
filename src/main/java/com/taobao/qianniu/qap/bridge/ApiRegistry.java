/*
 * Maps the sixteen bridge class names that page requests use to their API plugin classes. It also
 * installs an authorization check that admits requests only for those same sixteen names. Both the
 * plugin registrations and the check are handed to ApiPluginManager's static methods, so this
 * class keeps no state of its own.
 */
package com.taobao.qianniu.qap.bridge;

import android.text.TextUtils;

import com.taobao.qianniu.qap.bridge.api.AppEventApi;
import com.taobao.qianniu.qap.bridge.api.ClipBoardPlugin;
import com.taobao.qianniu.qap.bridge.api.Cookie;
import com.taobao.qianniu.qap.bridge.api.DataProvider;
import com.taobao.qianniu.qap.bridge.api.EnvPlugin;
import com.taobao.qianniu.qap.bridge.api.GlobalEventApi;
import com.taobao.qianniu.qap.bridge.api.LocalStorage;
import com.taobao.qianniu.qap.bridge.api.PageEventApi;
import com.taobao.qianniu.qap.bridge.api.QAPAudioApi;
import com.taobao.qianniu.qap.bridge.api.QAPBluetooth;
import com.taobao.qianniu.qap.bridge.api.QAPDeviceApi;
import com.taobao.qianniu.qap.bridge.api.QAPNavigatorApi;
import com.taobao.qianniu.qap.bridge.api.QAPNetworkApi;
import com.taobao.qianniu.qap.bridge.api.QAPOrientationApi;
import com.taobao.qianniu.qap.bridge.api.QNApi;
import com.taobao.qianniu.qap.bridge.api.SessionStorage;
import com.taobao.qianniu.qap.container.IPageContext;

/**
 * Api注册
 */
public class ApiRegistry {
    /**
     * Registers each plugin under the name that a request's className must match.
     * ClassNameAuthCheck keeps its own copy of these names, so a plugin added here without its
     * name also being added to that check stays registered, but the check returns false for it.
     */
    public static void setup() {
        ApiPluginManager.registerPlugin("QAPDataProvider", DataProvider.class);
        ApiPluginManager.registerPlugin("navigator", QAPNavigatorApi.class);
        ApiPluginManager.registerPlugin("QAPEnv", EnvPlugin.class);
        ApiPluginManager.registerPlugin("QAPGlobalEventCenter", GlobalEventApi.class);
        ApiPluginManager.registerPlugin("QAPAppEventCenter", AppEventApi.class);
        ApiPluginManager.registerPlugin("QAPPageEventCenter", PageEventApi.class);
        ApiPluginManager.registerPlugin("QAPLocalStorage", LocalStorage.class);
        ApiPluginManager.registerPlugin("QAPSessionStorage", SessionStorage.class);
        ApiPluginManager.registerPlugin("QAPCookie", Cookie.class);
        ApiPluginManager.registerPlugin("QAPNetwork", QAPNetworkApi.class);
        ApiPluginManager.registerPlugin("QAPDevice", QAPDeviceApi.class);
        ApiPluginManager.registerPlugin("QAPAudio", QAPAudioApi.class);
        ApiPluginManager.registerPlugin("QAPOrientation", QAPOrientationApi.class);
        ApiPluginManager.registerPlugin("QAPBluetooth", QAPBluetooth.class);
        ApiPluginManager.registerPlugin("clipboard", ClipBoardPlugin.class);
        ApiPluginManager.registerPlugin("QianNiu", QNApi.class);
        //apicheck
        ApiPluginManager.addApiAuthCheck(new ClassNameAuthCheck());
    }

    /**
     * Admits a request only when its className is non-empty and exactly equals one of the
     * registered plugin names; the page context and the method name are not consulted.
     */
    private static class ClassNameAuthCheck implements QAPApiAuthCheck {

        @Override
        public boolean apiAuthCheck(IPageContext pageContext, RequestContext requestContext) {
            // A null request context, or a null or empty className, returns false before any
            // comparison is made. TextUtils.equals compares whole strings with case, so
            // "QAPCookie" passes while "qapcookie" or "QAPCookie.get" fails.
            return requestContext != null && !TextUtils.isEmpty(requestContext.className) && (
                    TextUtils.equals(requestContext.className, "QAPDataProvider") // 数据provider
                            || TextUtils.equals(requestContext.className,
                            "navigator") // 页面相关

                            || TextUtils.equals(requestContext.className, "QAPEnv") || TextUtils
                            .equals(requestContext.className, "QAPGlobalEventCenter") || TextUtils
                            .equals(requestContext.className, "QAPAppEventCenter") || TextUtils
                            .equals(requestContext.className,
                                    "QAPPageEventCenter")//event相关

                            || TextUtils.equals(requestContext.className,
                            "QAPLocalStorage") || TextUtils.equals(requestContext.className,
                            "QAPSessionStorage") || TextUtils
                            .equals(requestContext.className,
                                    "QAPCookie")// storage相关

                            || TextUtils.equals(requestContext.className, "QAPNetwork") || TextUtils
                            .equals(requestContext.className, "QAPDevice") || TextUtils
                            .equals(requestContext.className, "QAPAudio") || TextUtils
                            .equals(requestContext.className,
                                    "QAPOrientation")// network device audio相关

                            || TextUtils.equals(requestContext.className, "QAPBluetooth") || TextUtils
                            .equals(requestContext.className, "clipboard") || TextUtils.equals(requestContext.className, "QianNiu")// 蓝牙剪贴板QianNiu
            );
        }
    }
}
