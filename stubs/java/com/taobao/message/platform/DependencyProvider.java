/*
 * Stand-in for the message SDK's DependencyProvider (no registry serves it): what the app hands the
 * SDK at start-up, one provider per concern.
 */
package com.taobao.message.platform;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.IdentifierProvider;
import com.taobao.message.kit.provider.KVStoreProvider;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MsgUIParamsProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.TimeOutScheduleProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UTTrackProvider;

public abstract class DependencyProvider {
    public abstract EnvParamsProvider getEnvParamsProvider();

    public abstract TimeProvider getTimeProvider();

    public abstract LogProvider getLogAdapter();

    public abstract LoginProvider getLoginAdapter();

    public abstract IdentifierProvider getIdentifierProvider();

    public abstract KVStoreProvider getKVStoreProvider();

    public abstract KVStoreProvider getPriviVelStoreProvider();

    public abstract ConfigurableInfoProvider getConfigurableInfoProvider();

    public abstract MultiLanguageProvider getMultiLanguageProvider();

    public abstract MonitorProvider getMonitorProvider();

    public abstract MessageUTTrackProvider getMessageUTTrackProvider();

    public abstract MsgUIParamsProvider getMsgUIParamsProvider();

    public abstract UTTrackProvider getUTTrackProvider();

    public abstract TimeOutScheduleProvider getTimeOutScheduleProvider();
}
