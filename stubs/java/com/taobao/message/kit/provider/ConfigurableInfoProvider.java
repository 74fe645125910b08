/*
 * Stand-in for the message SDK's ConfigurableInfoProvider (no registry serves it): the interface the app's
 * OrangeConfigProvider implements, with the members the SDK calls.
 */
package com.taobao.message.kit.provider;



public interface ConfigurableInfoProvider {
    boolean isDowngrade();
    String getConfig(String key, String defaultValue);
}
