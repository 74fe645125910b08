// Stand-in for the APM SDK's master switch (no registry serves it): monitoring is on.
package com.taobao.monitor.impl.common;

public class MonitorSwitches {
    public static boolean enabled = true;
}
