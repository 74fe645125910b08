/*
 * Holds process-wide static flags and a scale factor, with their defaults.
 */
package com.taobao.monitor.adapter.config;

public class AdapterConfig {

    public static float scale = 1.0f;

    public static boolean open = false;

    public static boolean init = false;

    public static boolean enabled = true;

}
