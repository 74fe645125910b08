/*
 * A plain holder for six fields that LauncherContext also declares, with the same types; it has no
 * behavior of its own.
 */
package com.taobao.windmill.bundle.container.launcher;

import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.file.BaseLoader;
import com.taobao.windmill.rt.runtime.AppInstance;

public class LauncherEnv {


    public AppInstance appInstance;

    public AppManifest pageConfig;

    public AppLaunchResult pageContainer;

    public BaseLoader<?> containerRef;

    public String storageType;

    public boolean useLauncherLoading;

}
