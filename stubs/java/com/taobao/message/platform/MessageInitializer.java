/*
 * Stand-in for the message SDK's MessageInitializer (no registry serves it): takes the app's
 * providers, and per identity registers the message sync task factory, starts the data init (which
 * sets up the sync queues and syncs) and reports whether the data is ready.
 */
package com.taobao.message.platform;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.platform.init.MessageDataInit;
import com.taobao.message.ripple.sync.task.MessageSyncTaskFactory;
import com.taobao.message.sync.MessageSyncFacade;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageInitializer {
    private static final Set<String> STARTED = new HashSet<>();

    public static void injectDependency(DependencyProvider provider, Object extra) {
        ConfigManager c = ConfigManager.getInstance();
        c.setEnvParamsProvider(provider.getEnvParamsProvider());
        c.setTimeProvider(provider.getTimeProvider());
        c.setLogAdapter(provider.getLogAdapter());
        c.setLoginAdapter(provider.getLoginAdapter());
        c.setIdentifierProvider(provider.getIdentifierProvider());
        c.setKVStoreProvider(provider.getKVStoreProvider());
        c.setPriviVelStoreProvider(provider.getPriviVelStoreProvider());
        c.setConfigurableInfoProvider(provider.getConfigurableInfoProvider());
        c.setMultiLanguageProvider(provider.getMultiLanguageProvider());
        c.setMonitorProvider(provider.getMonitorProvider());
        c.setMessageUTTrackProvider(provider.getMessageUTTrackProvider());
        c.setMsgUIParamsProvider(provider.getMsgUIParamsProvider());
        c.setUTTrackProvider(provider.getUTTrackProvider());
    }

    public static void start(List<String> identifiers) {
        for (String identifier : identifiers) {
            synchronized (STARTED) {
                if (STARTED.add(identifier)) {
                    MessageSyncFacade.getInstance().registerTaskFactory(new MessageSyncTaskFactory(identifier));
                }
            }
            MessageDataInit.init(identifier, true);
        }
    }

    public static boolean checkMessageDataInit(String identifier) {
        if (MessageDataInit.isInitSuccess(identifier)) {
            return true;
        }
        MessageDataInit.init(identifier, true);
        return false;
    }

    public static void preLoadSession(String identifier) {
        Event<Object> event = new Event<>();
        event.type = EventType.SessionPreLoadType.name();
        event.name = "session_preload";
        Module.getInstance().get(EventChannelSupport.class, identifier).postEvent(event);
    }
}
