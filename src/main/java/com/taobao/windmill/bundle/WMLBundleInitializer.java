/*
 * Boots the mini-app container in a fixed order. It sets up the base environment, the web, Weex,
 * mixed and GCanvas runtimes, and then one of two plugin sets chosen by the appGroup parameter.
 * Next it writes the device id and a time offset into the parameter map and binds each service
 * interface to an implementation class in WMLServiceManager. It then hands the map to
 * WMLEnvironment and registers bridge modules and one native page. The singleton keeps no state of
 * its own: getApplication and getService read back from WMLEnvironment and WMLServiceManager, so
 * they only give useful results once init has run.
 */
package com.taobao.windmill.bundle;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.android.unipublish.TaopaiShootBridge;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.api.alibaba.AlibabaBootstrap;
import com.taobao.windmill.api.community.CommunityPlugin;
import com.taobao.windmill.basic.BasicEnvironment;
import com.taobao.windmill.bundle.container.bridge.ChatModule;
import com.taobao.windmill.bundle.container.bridge.EBizAddressModule;
import com.taobao.windmill.bundle.container.bridge.FollowModule;
import com.taobao.windmill.bundle.container.bridge.ShareBridge;
import com.taobao.windmill.bundle.container.bridge.SkuBridge;
import com.taobao.windmill.bundle.bridge.MtopRequestModule;
import com.taobao.windmill.bundle.bridge.WopcModule;
import com.taobao.windmill.bundle.bridge.WopcRequestModule;
import com.taobao.windmill.bundle.container.common.IWMLCallback;
import com.taobao.windmill.bundle.container.router.fragment.PageFactory;
import com.taobao.windmill.bundle.container.service.IWMLEBizService;
import com.taobao.windmill.bundle.settings.WMLAuthorizeSettingsFragment;
import com.taobao.windmill.rt.gcanvas.GCanvasInitializer;
import com.taobao.windmill.rt.mixed.MixedInitializer;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.rt.web.WebRuntimeInitializer;
import com.taobao.windmill.rt.weex.WeexInitializer;
import com.taobao.windmill.service.ApmGenerateServiceImpl;
import com.taobao.windmill.service.AppInfoServiceImpl;
import com.taobao.windmill.service.AppLoadServiceImpl;
import com.taobao.windmill.service.AuthServiceImpl;
import com.taobao.windmill.service.CachedAppService;
import com.taobao.windmill.service.EBizServiceImpl;
import com.taobao.windmill.service.EnvServiceImpl;
import com.taobao.windmill.service.HttpServiceImpl;
import com.taobao.windmill.service.IWMLApmGenerateService;
import com.taobao.windmill.service.IWMLAppInfoService;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLAuthService;
import com.taobao.windmill.service.IWMLEnvService;
import com.taobao.windmill.service.IWMLHttpService;
import com.taobao.windmill.service.IWMLImageService;
import com.taobao.windmill.service.IWMLLoadLocalJsService;
import com.taobao.windmill.service.IWMLLogService;
import com.taobao.windmill.service.IWMLMtopService;
import com.taobao.windmill.service.IWMLNavBarService;
import com.taobao.windmill.service.IWMLNavigatorService;
import com.taobao.windmill.service.IWMLRecordMsgService;
import com.taobao.windmill.service.IWMLRemoteConfigService;
import com.taobao.windmill.service.IWMLRouterService;
import com.taobao.windmill.service.IWMLSecurityService;
import com.taobao.windmill.service.IWMLShareService;
import com.taobao.windmill.service.IWMLUploadLogService;
import com.taobao.windmill.service.IWMLUserService;
import com.taobao.windmill.service.IWMLUserTrackService;
import com.taobao.windmill.service.ImageServiceImpl;
import com.taobao.windmill.service.LoadLocalJsServiceImpl;
import com.taobao.windmill.service.LogServiceImpl;
import com.taobao.windmill.service.MtopServiceImpl;
import com.taobao.windmill.service.NavBarServiceImpl;
import com.taobao.windmill.service.NavigatorServiceImpl;
import com.taobao.windmill.service.RecordMessageServiceImpl;
import com.taobao.windmill.service.RemoteConfigServiceImpl;
import com.taobao.windmill.service.RouterServiceImpl;
import com.taobao.windmill.service.SecurityServiceImpl;
import com.taobao.windmill.service.ShareServiceImpl;
import com.taobao.windmill.service.UploadLogServiceImpl;
import com.taobao.windmill.service.UserServiceImpl;
import com.taobao.windmill.service.UserTrackServiceImpl;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.global.d;

/**
 * Windmill Lite容器初始化类
 */
public class WMLBundleInitializer {

  /**
   * Created eagerly when the class loads, so getInstance never returns null and needs no locking.
   */
  private static WMLBundleInitializer instance = new WMLBundleInitializer();

  private WMLBundleInitializer() {
    // force singleton.
  }

  public static WMLBundleInitializer getInstance() {
    return instance;
  }

  /**
   * Public entry point; it runs the full sequence with no progress callback.
   */
  public void init(Application application, Map<String,String> params){
    initWithCallback(application, params, null);
  }

  /**
   * Behaves exactly like init; being protected, it is reachable only from subclasses and this
   * package.
   */
  protected void initWithoutCallback(Application application, Map<String,String> params) {
    initWithCallback(application, params,null);
  }

  /**
   * The map passed in is changed in place: utdId and timeOffset are written into it, and
   * WMLEnvironment keeps that same map as its params, so a map that rejects put makes this method
   * throw.
   */
  protected void initWithCallback(Application application, Map<String,String> params, IWMLCallback callback) {
    // A null map is replaced by an empty HashMap so the get and put calls below never hit null; in
    // that case the caller never sees the added entries.
    if (params == null) {
      params = new HashMap<>();
    }
    // Uses the application context rather than the Application object; WMLEnvironment.init repeats
    // this call later with the same context.
    BasicEnvironment.init(application.getApplicationContext());

    // All four runtimes are set up before any service or module is registered.
    WebRuntimeInitializer.init();

    WeexInitializer.init();

    MixedInitializer.init();

    GCanvasInitializer.init();

    // TextUtils.equals is null-safe, so a missing appGroup key takes the else branch; only the
    // exact string AliApp selects the first plugin set, e.g. "aliapp" or an empty value falls
    // through to CommunityPlugin.
    if (TextUtils.equals("AliApp", params.get("appGroup"))) {
      AlibabaBootstrap.init();
    } else {
      CommunityPlugin.init();
    }

    // Both values are stored as strings; the offset is turned into its decimal text by
    // concatenating it with an empty string.
    params.put("utdId", UTDevice.getUtdid(application));
    //记录系统时间和服务器时间差值
    params.put("timeOffset", d.azY() + "");

    //register wml service
    WMLServiceManager.register(IWMLAppService.class, CachedAppService.class);
    // Each call binds an interface to an implementation class, not an instance; getService later
    // resolves through WMLServiceManager, so an interface missing from this list gets no
    // implementation from this method.
    WMLServiceManager.register(IWMLLogService.class, LogServiceImpl.class);
    WMLServiceManager.register(IWMLUserTrackService.class, UserTrackServiceImpl.class);
    WMLServiceManager.register(IWMLNavBarService.class, NavBarServiceImpl.class);
    WMLServiceManager.register(IWMLAppLoadService.class, AppLoadServiceImpl.class);
    WMLServiceManager.register(IWMLImageService.class, ImageServiceImpl.class);
    WMLServiceManager.register(IWMLSecurityService.class, SecurityServiceImpl.class);
    WMLServiceManager.register(IWMLAuthService.class, AuthServiceImpl.class);
    WMLServiceManager.register(IWMLRemoteConfigService.class, RemoteConfigServiceImpl.class);
    WMLServiceManager.register(IWMLUserService.class, UserServiceImpl.class);
    WMLServiceManager.register(IWMLLoadLocalJsService.class, LoadLocalJsServiceImpl.class);
    WMLServiceManager.register(IWMLRecordMsgService.class, RecordMessageServiceImpl.class);
    WMLServiceManager.register(IWMLApmGenerateService.class, ApmGenerateServiceImpl.class);
    WMLServiceManager.register(IWMLEnvService.class, EnvServiceImpl.class);
    WMLServiceManager.register(IWMLEBizService.class, EBizServiceImpl.class);
    WMLServiceManager.register(IWMLMtopService.class, MtopServiceImpl.class);
    WMLServiceManager.register(IWMLHttpService.class, HttpServiceImpl.class);
    WMLServiceManager.register(IWMLAppInfoService.class, AppInfoServiceImpl.class);
    WMLServiceManager.register(IWMLUploadLogService.class, UploadLogServiceImpl.class);
    WMLServiceManager.register(IWMLNavigatorService.class, NavigatorServiceImpl.class);
    WMLServiceManager.register(IWMLRouterService.class, RouterServiceImpl.class);
    WMLServiceManager.register(IWMLShareService.class, ShareServiceImpl.class);


    // Progress is reported once, at 20, after service registration and before the environment and
    // modules are set up; nothing later in this method reports further progress.
    if (callback != null) {
      callback.onProgress(20);
    }

    // Runs after service registration; it stores this same params map and the application,
    // registers the core modules and sets the initialized flag.
    WMLEnvironment.getInstance().init(application, params);

    // Each module is registered under a string name; wopc and mtop pass false for the final flag
    // while the others here pass true.
    WMLModuleManager.registerModule("wopc", WopcModule.class,false);

    WMLModuleManager.registerModule("share", ShareBridge.class, true);
    WMLModuleManager.registerModule("sku", SkuBridge.class, true);
    WMLModuleManager.registerModule("chat", ChatModule.class, true);
    WMLModuleManager.registerModule("address", EBizAddressModule.class, true);
    WMLModuleManager.registerModule("sendMtop", MtopRequestModule.class, true);
    WMLModuleManager.registerModule("mtop", WopcRequestModule.class, false);
    WMLModuleManager.registerModule("follow", FollowModule.class, true);

    // for UniPublish
    try {
      // Registration and the two API records share one try block that catches Throwable, Errors
      // included, so any failure here is dropped and the native page registration below still
      // runs.
      WMLModuleManager.registerModule("taopai", TaopaiShootBridge.class, true);
      // In each record the first argument is the module name and the method name joined by a dot.
      WMLEnv.recordApi("taopai.openTaopaiShoot",
          "taopai", "openTaopaiShoot");
      WMLEnv.recordApi("taopai.openTaopaiEdit",
          "taopai", "openTaopaiEdit");
    } catch (Throwable e) {
      // ignored
    }

    // add authorizeSettings to page factory
    PageFactory.registerNativePage("native://wml/authorizeSettings",
        WMLAuthorizeSettingsFragment.class);
  }


  /**
   * Delegates to WMLEnvironment, so it returns null until initWithCallback has reached
   * WMLEnvironment.init.
   */
  public Application getApplication(){
    return WMLEnvironment.getInstance().getApplication();
  }

  public <T> T getService(Class<T> serviceInterfaceClazz) {
    // A null interface returns null without calling WMLServiceManager; otherwise the lookup uses
    // the registrations made in initWithCallback.
    return serviceInterfaceClazz == null ? null : WMLServiceManager.getService(serviceInterfaceClazz);
  }

}
