/*
 * Supplies environment parameters to the messaging kit. Debug flag, TTID and app key come from
 * EnvConfig's properties. Biz code, Mtop credentials, AUS biz type, remote APIs and namespaces are
 * read from ConfigManager2's message config on every call. The remaining answers are fixed: never
 * in background, no debugger attached, a page size of 100, and always a seller.
 */
package com.sc.lazada.im.app.init;

import android.app.Application;
import android.support.annotation.NonNull;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.env.EnvConfig;
import com.taobao.message.kit.provider.EnvParamsProvider;

import java.util.Map;

public class EnvParamsProviderImpl implements EnvParamsProvider {
    /**
     * Held from construction and returned unchanged by getApplication.
     */
    private Application application;

    public EnvParamsProviderImpl(Application application) {
        this.application = application;
    }


    @Override
    public boolean isDebug() {
        return EnvConfig.getEnvProperties().isDebug();
    }

    /**
     * Reports foreground regardless of the app's real state.
     */
    @Override
    public boolean isAppBackGround() {
        return false;
    }

    @Override
    public boolean isDebuggerConnected() {
        return false;
    }

    @Override
    public int pageSize() {
        // The same page size of 100 is given to every caller.
        return 100;
    }


    @Override
    public long getBizCode() {
        return ConfigManager2.getInstance().getMessageConfig().getBizCode();
    }

    @Override
    public boolean isSeller() {
        return true;
    }

    @Override
    public String getTTID() {
        return EnvConfig.getEnvProperties().getTtid();
    }

    @Override
    public String getAppKey() {
        return EnvConfig.getEnvProperties().getAppKey();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getMtopAccessKey() {
        return ConfigManager2.getInstance().getMessageConfig().getMtopAccessKey();
    }

    @Override
    public String getMtopAccessToken() {
        return ConfigManager2.getInstance().getMessageConfig().getMtopAccessToken();
    }

    @NonNull
    @Override
    public String getAusBizType() {
        return ConfigManager2.getInstance().getMessageConfig().getAusBizType();
    }

    @NonNull
    @Override
    public Map<String, String> getRemoteApis() {
        return ConfigManager2.getInstance().getMessageConfig().getRemoteApis();
    }

    @NonNull
    @Override
    public int getNamespace(String key) {
        // The key is passed through untouched; the message config decides the namespace number.
        return ConfigManager2.getInstance().getMessageConfig().getNamespace(key);
    }
}
