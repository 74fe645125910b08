/*
 * Declares the full app context used inside the container: progress and timing, performance logs,
 * memory and local storage, manifest, launcher, identity and launch info, runtime instance, file
 * loader, router, navigation bar and share info. It shares its simple name with the context
 * package's interface, which exposes a different set of methods and whose getRouter returns
 * IWMLRouter instead of WMLRouterImpl.
 */
package com.taobao.windmill.bundle.container.core;

import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.container.common.ShareInfo;
import com.taobao.windmill.bundle.container.file.BaseLoader;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.AppLauncher;
import com.taobao.windmill.bundle.container.router.WMLRouterImpl;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.timing.TimingLogger;

import java.util.Map;

/**
 * 应用上下文
 */
public interface IWMLContext {

  void hideProgress();

  TimingLogger getTimingLogger();

  PerfLog addPerLog(String key);

  /**
   * Memory and local storage have separate put and get pairs keyed by string; values are untyped
   * Object, so a reader must cast.
   */
  void putMemoryStorage(String key, Object value);

  Object getMemoryStorage(String key);

  void putLocalStorage(String key, Object value);

  Object getLocalStorage(String key);

  AppManifest getManifest();

  AppLauncher getAppLauncher();

  AppIdentity getAppCode();

  AppLaunchResult getAppInfo();

  AppInstance getRuntimeInstance();

  BaseLoader getFileLoader();

  boolean isAppJsJobFinish();

  String getDataPrefetchUrl();

  boolean isRecentlyInit();

  void setRecentlyInit(boolean recentlyInit);

  long getAppPerfInitTime();

  String getTraceId();

  String getFirstPageCode();

  void setAppValid(boolean appValid);

  void setNavigationBarMenu(Map<String, Object> navigationBarMenu);

  WMLRouterImpl getRouter();

  void onRenderSuccess();

  int getBackStackCount();

  String getAppId();

  String buildBundleUrl(String url, boolean isAppx);

  void setDrawerInfo(Map<String, Object> drawerInfo);

  void setActionSheet(Map<String, Object> actionSheet);

  Map<String, Object> getDrawerInfo();

  Map<String, Object> getActionSheet();

  INavBarBridge getCurrentNavBar();

  /**
   * addShareInfo stores share info under a path, and findShareInfo looks it up by path.
   */
  void addShareInfo(String path, ShareInfo shareInfo);

  ShareInfo findShareInfo(String path);
}
