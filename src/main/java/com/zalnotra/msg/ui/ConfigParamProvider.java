/*
 * Supplies a string map; ImConfig.getConfigParams returns its result, or null.
 */
package com.zalnotra.msg.ui;

import java.util.Map;

public interface ConfigParamProvider {
    Map<String,String> getConfigParams();
}
