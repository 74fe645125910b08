/*
 * Mutable, unsynchronized state passed to every job's execute and to every job and error listener.
 * AppLauncher.init fills appContainer, bridge and timingLogger, and the remaining fields start
 * null or false. Jobs may run on the main thread, the launcher thread or pool threads, so the
 * order in which jobs run decides which values each one sees.
 */
package com.taobao.windmill.bundle.container.launcher;

import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.file.BaseLoader;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.web.render.WebAppRenderer;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.timing.TimingLogger;

/**
 * 在Launcher启动过程中间传递的数据
 */

public class LauncherContext {

    public AppIdentity appContainer;
    /**
     * Holds the PerfLog given to AppLauncher.init.
     */
    public PerfLog bridge;
    public TimingLogger timingLogger;
    public IWMLAppService appService;
    public WebAppRenderer webRenderer;

    //小程序的MobileConfig
    public AppConfig appConfig;

    //小程序的名字
    public String appName;

    //小程序Logo
    public String appLogo;

    public String cacheKey;

    // 初始化实例
    public AppInstance appInstance;

    // 页面的数据信息
    public AppManifest pageConfig;

    // 页面的渲染容器
    public AppLaunchResult pageContainer;

    // 容器对象
    public BaseLoader<?> containerRef;

    /**
     * Starts false; nothing in AppLauncher sets it.
     */
    public boolean launchFinished = false;

    /**
     * 页面使用的缓存存储区域
     */
    public String storageType;

    /**
     * 打开页面的默认loading
     */
    public boolean useLauncherLoading;



}
