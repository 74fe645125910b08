/*
 * Stand-in for the message SDK's ConfigManager (no registry serves it): holds the providers the
 * app injected through MessageInitializer.injectDependency and hands them to the SDK's callers.
 */
package com.taobao.message.kit;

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
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UTTrackProvider;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private EnvParamsProvider envParamsProvider;
    private TimeProvider timeProvider;
    private LogProvider logAdapter;
    private LoginProvider loginAdapter;
    private IdentifierProvider identifierProvider;
    private KVStoreProvider kvStoreProvider;
    private KVStoreProvider priviVelStoreProvider;
    private ConfigurableInfoProvider configurableInfoProvider;
    private MultiLanguageProvider multiLanguageProvider;
    private MonitorProvider monitorProvider;
    private MessageUTTrackProvider messageUTTrackProvider;
    private MsgUIParamsProvider msgUIParamsProvider;
    private UTTrackProvider utTrackProvider;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public EnvParamsProvider getEnvParamsProvider() { return envParamsProvider; }
    public void setEnvParamsProvider(EnvParamsProvider p) { envParamsProvider = p; }
    public TimeProvider getTimeProvider() { return timeProvider; }
    public void setTimeProvider(TimeProvider p) { timeProvider = p; }
    public LogProvider getLogAdapter() { return logAdapter; }
    public void setLogAdapter(LogProvider p) { logAdapter = p; }
    public LoginProvider getLoginAdapter() { return loginAdapter; }
    public void setLoginAdapter(LoginProvider p) { loginAdapter = p; }
    public IdentifierProvider getIdentifierProvider() { return identifierProvider; }
    public void setIdentifierProvider(IdentifierProvider p) { identifierProvider = p; }
    public KVStoreProvider getKVStoreProvider() { return kvStoreProvider; }
    public void setKVStoreProvider(KVStoreProvider p) { kvStoreProvider = p; }
    public KVStoreProvider getPriviVelStoreProvider() { return priviVelStoreProvider; }
    public void setPriviVelStoreProvider(KVStoreProvider p) { priviVelStoreProvider = p; }
    public ConfigurableInfoProvider getConfigurableInfoProvider() { return configurableInfoProvider; }
    public void setConfigurableInfoProvider(ConfigurableInfoProvider p) { configurableInfoProvider = p; }
    public MultiLanguageProvider getMultiLanguageProvider() { return multiLanguageProvider; }
    public void setMultiLanguageProvider(MultiLanguageProvider p) { multiLanguageProvider = p; }
    public MonitorProvider getMonitorProvider() { return monitorProvider; }
    public void setMonitorProvider(MonitorProvider p) { monitorProvider = p; }
    public MessageUTTrackProvider getMessageUTTrackProvider() { return messageUTTrackProvider; }
    public void setMessageUTTrackProvider(MessageUTTrackProvider p) { messageUTTrackProvider = p; }
    public MsgUIParamsProvider getMsgUIParamsProvider() { return msgUIParamsProvider; }
    public void setMsgUIParamsProvider(MsgUIParamsProvider p) { msgUIParamsProvider = p; }
    public UTTrackProvider getUTTrackProvider() { return utTrackProvider; }
    public void setUTTrackProvider(UTTrackProvider p) { utTrackProvider = p; }
}
