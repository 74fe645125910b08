/*
 * Stand-in for the message SDK's EnvParamsProvider (no registry serves it): the interface the app's
 * EnvParamsProviderImpl implements, with the members the SDK calls.
 */
package com.taobao.message.kit.provider;

import android.app.Application;
import java.util.Map;

public interface EnvParamsProvider {
    boolean isDebug();
    boolean isAppBackGround();
    boolean isDebuggerConnected();
    int pageSize();
    long getBizCode();
    boolean isSeller();
    String getTTID();
    String getAppKey();
    Application getApplication();
    String getMtopAccessKey();
    String getMtopAccessToken();
    String getAusBizType();
    Map<String, String> getRemoteApis();
    int getNamespace(String key);
}
