/*
 * Creates network processors, creating them only while the global monitor switch is on.
 */
package com.taobao.monitor.impl.processor.network;

import com.taobao.monitor.impl.common.MonitorConfig;
import com.taobao.monitor.impl.processor.IProcessor;
import com.taobao.monitor.impl.processor.IProcessorFactory;

/**
 * network processor的生产工厂，未开启时返回null
 */
class NetworkProcessorFactory implements IProcessorFactory {

    @Override
    public IProcessor createProcessor() {
        // Delegates to createNetworkProcessor so both entry points share the MonitorConfig.enabled
        // check.
        return createNetworkProcessor();
    }

    public NetworkProcessor createNetworkProcessor(){
        return MonitorConfig.enabled ? new NetworkProcessor() : null;
    }

}
