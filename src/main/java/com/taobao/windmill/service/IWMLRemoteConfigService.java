package com.taobao.windmill.service;

import java.util.Map;

/**
 * Remote configuration (config centre) groups.
 */
public interface IWMLRemoteConfigService {
    Map<String, String> getConfigsByGroup(String group);
}
