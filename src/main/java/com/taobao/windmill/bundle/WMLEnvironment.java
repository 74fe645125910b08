/*
 * Holds the process-wide container state: the Application, the parameter map handed over by the
 * bundle initializer, and a weak handle to the current activity. init registers the core bridge
 * modules, loads API configs unless logging is enabled, passes the params to WMLEnv and records
 * three API aliases, and only then sets the initialized flag. openUri and createUriIntent use the
 * same rule to decide whether a URI belongs to the container: either it yields a non-empty code
 * from getWmlCode, or the app is debuggable and the URI is a debug query.
 */
package com.taobao.windmill.bundle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bridge.DefaultWMLBridge;
import com.taobao.windmill.basic.BasicEnvironment;
import com.taobao.windmill.bundle.container.bridge.BackEventModule;
import com.taobao.windmill.bundle.container.bridge.ContainerBridgeModule;
import com.taobao.windmill.bundle.container.bridge.FavorModule;
import com.taobao.windmill.bundle.container.bridge.MonitorModule;
import com.taobao.windmill.bundle.container.bridge.NavBarModule;
import com.taobao.windmill.bundle.container.bridge.NavigationModule;
import com.taobao.windmill.bundle.container.bridge.StorageModule;
import com.taobao.windmill.bundle.container.bridge.TabBarModule;
import com.taobao.windmill.bundle.container.bridge.WindmillCheckBridge;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.util.WMLEnv;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Windmill Lite容器运行环境
 */
public class WMLEnvironment {


  public static final String TAG = "WML";

  /**
   * Eager singleton; the private constructor keeps this the only instance.
   */
  private static WMLEnvironment instance = new WMLEnvironment();

  /**
   * Volatile, so a thread calling isInited sees the write made on the initializing thread; it is
   * assigned last in init, so true means every earlier step returned.
   */
  private volatile boolean isInited;

  /**
   * Holds the very map object that init received, not a copy; null until init runs.
   */
  private Map<String, String> params;
  private Application mApplication;
  /**
   * Kept weak so this singleton does not keep a finished activity in memory.
   */
  private WeakReference<Activity> currentActivityRef;

  private WMLEnvironment() {
    //do nothing for not allow call new WMLEnvironment
  }

  public static WMLEnvironment getInstance(){
    return instance;
  }

  public void init(Application application, Map<String, String> params){

    DefaultWMLBridge.init();
    BasicEnvironment.init(application.getApplicationContext());
    this.params = params;
    this.mApplication = application;

    WMLModuleManager.registerModule("navigator", NavigationModule.class, true);
    WMLModuleManager.registerModule("navigatorBar", NavBarModule.class, true);
    WMLModuleManager.registerModule("memoryStorage", StorageModule.class, true);
    WMLModuleManager.registerModule("windmillEnv", WindmillCheckBridge.class, true);
    WMLModuleManager.registerModule("miniApp", ContainerBridgeModule.class, true);
    WMLModuleManager.registerModule("tabBar", TabBarModule.class, true);
    WMLModuleManager.registerModule("private", MonitorModule.class, false);
    WMLModuleManager.registerModule("navigatorPlugin", BackEventModule.class, true);
    // for eBiz
    WMLModuleManager.registerModule("eBizCapability", FavorModule.class, true);

    if (!WMLModuleManager.loggingEnabled) {
      WMLModuleManager.loadApiConfigs(application);
    }
    //init wmlEnv params
    WMLEnv.init(application, this.params);

    WMLEnv.recordApi("wmlWindvane.call", "tb", "callWindVane");
    WMLEnv.recordApi("ZCache.prefetch", "tb", "zcachePrefetch");
    WMLEnv.recordApi("ZCache.fetch", "tb", "zcacheFetch");

    isInited = true;
  }

  /**
   * Static read of the singleton's flag; false before init and also if init threw before reaching
   * its last line.
   */
  public static boolean isInited() {
    return instance.isInited;
  }

  /**
   * 传入url，尝试用windmill容器打开
   * @param context 上下文
   * @param url upage地址
   * @return 成功返回true，非成功返回false
   */
  public boolean openUri(Context context, Uri url) {
    //先判断下link中是否带有appCode的参数
    Intent intent = new Intent(context, WMLActivity.class);
    // A non-empty code takes priority over the debug check: a URL with a code opens even in a
    // release build, while one without a code opens only if the app is debuggable and the URL is a
    // debug query.
    String appCode = CommonUtils2.getWmlCode(url);
    if (!TextUtils.isEmpty(appCode)) {
      // Both branches keep the full URL in orgUrl and as intent data; only this branch adds
      // appCode.
      intent.putExtra("orgUrl", url.toString());
      intent.putExtra("appCode", appCode);
      intent.setData(url);
      context.startActivity(intent);
      return true;
    } else if (CommonUtils2.isApplicationDebuggable((Application)(context.getApplicationContext()))
        && CommonUtils2.isDebugQuery(url)) {
      //debug模式下appCode应该为空
      intent.putExtra("orgUrl", url.toString());
      intent.setData(url);
      context.startActivity(intent);
      return true;
    }
    // Nothing is started; the intent built above is discarded.
    return false;
  }

  /**
   * Applies the same rule as openUri but returns the intent instead of starting it; no target
   * component is set, so the caller must set one before using it.
   */
  public Intent createUriIntent(Context context, Uri url) {
    Intent intent = new Intent();
    String appCode = CommonUtils2.getWmlCode(url);
    if (!TextUtils.isEmpty(appCode)) {
      intent.putExtra("orgUrl", url.toString());
      intent.putExtra("appCode", appCode);
      intent.setData(url);
      return intent;
    } else if (CommonUtils2.isApplicationDebuggable((Application)(context.getApplicationContext()))
        && CommonUtils2.isDebugQuery(url)) {
      //debug模式下appCode应该为空
      intent.putExtra("orgUrl", url.toString());
      intent.setData(url);
      return intent;
    }
    // Returns null, not an empty intent, when neither branch matches; the debug branch is reached
    // only with an empty code and casts getApplicationContext() to Application, which throws if
    // that context is some other type.
    return null;
  }

  public <T> T getService(Class<T> serviceInterfaceClazz) {
    return serviceInterfaceClazz == null ? null : WMLServiceManager.getService(serviceInterfaceClazz);
  }

  public Application getApplication() {
    return mApplication;
  }

  public Map<String, String> getParams() {
    return params;
  }

  /**
   * Returns null both before init and when the key is absent; after a start through
   * WMLBundleInitializer, e.g. getParam("utdId") returns the device id written there.
   */
  public String getParam(String key) {
    if(params != null){
      return params.get(key);
    }
    return null;
  }

  public void setActivity(Activity activity) {
    // Each call replaces the previous reference; passing null stores a reference whose get returns
    // null.
    currentActivityRef = new WeakReference<>(activity);
  }

  public Activity getCurrentActivity(){
    // Null if setActivity was never called, or once the activity has been garbage collected.
    if (currentActivityRef != null) {
      return currentActivityRef.get();
    }
    return null;
  }
}
