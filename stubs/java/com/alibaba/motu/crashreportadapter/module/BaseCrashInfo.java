// Stand-in for the Motu crash-report adapter's base record (no registry serves it): what every crash
// record carries.
package com.alibaba.motu.crashreportadapter.module;

public class BaseCrashInfo {
    public String aggregationType;
    public String businessType;
}
