/*
 * Builds AppInstances and bridge invokers for one runtime type; AppInstanceManager uses the
 * WeakReference overload only when given a PerfLog.
 */
package com.taobao.windmill.rt.runtime;

import android.content.Context;

import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;

import java.lang.ref.WeakReference;

/**
 * 负责创建某种运行时类型的app instance
 */
public interface AppInstanceFactory {

    AppInstance createAppInstance(Context context);

    AppInstance createAppInstance(Context context, WeakReference<PerfLog> bridgeRef);

    IWeexBridgeInvoke createBridgeInvoke(AppInstance appInstance, String appId);
}
