// Stand-in for the APM SDK's settings (no registry serves it): network and image procedures are on.
package com.taobao.monitor.impl.common;

public class MonitorConfig {
    public static boolean enabled = true;
    public static boolean needImageProcessor = true;
}
