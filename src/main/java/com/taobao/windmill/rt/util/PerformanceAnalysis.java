/*
 * Declares three reporting hooks. Each receives identifying values, such as an app id or page
 * parameters and a module name, along with a nullable fail string. The page hook also takes a
 * non-null perfData string.
 */
package com.taobao.windmill.rt.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.windmill.rt.runtime.PageParams;

public interface PerformanceAnalysis {

    void commitBridgeInvoke(@NonNull String appId, @NonNull String moduleName, @Nullable String methodName, @Nullable String fail);

    void commitBridgeLazyRegisterNotFound(@NonNull String appId, @NonNull String moduleName, @Nullable String methodName, @Nullable String fail);

    void commitPagePerformance(@NonNull PageParams pageParams, @NonNull String perfData, @NonNull String moduleName, @Nullable String fail);
}
