/*
 * Returns the remote configuration key-value map for a group by delegating to the OrangeConfig
 * singleton.
 */
package com.taobao.windmill.service;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class RemoteConfigServiceImpl implements IWMLRemoteConfigService {
    @Override
    public Map<String, String> getConfigsByGroup(String group) {
        return  OrangeConfig.getInstance().getConfigs(group);
    }
}
