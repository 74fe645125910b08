package com.taobao.qianniu.qap.bridge.we;

import com.taobao.qianniu.qap.QAPContext;

/**
 * Config values for Weex pages (handed to AliWeex): the container's custom options.
 */
public class ConfigModuleAdapter {
    public String getConfig(String key) {
        return QAPContext.getInstance().getCustomOptions().get(key);
    }
}
