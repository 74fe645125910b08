package com.sc.lazada.kit.config;

/**
 * The settings registry under another name; see {@link ConfigManager2}.
 */
public class ConfigManager {

    public static ConfigManager2 getInstance() {
        return ConfigManager2.getInstance();
    }
}
