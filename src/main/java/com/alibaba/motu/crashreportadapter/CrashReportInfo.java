/*
 * Plain data holder extending BaseCrashInfo with one crash's error details, report ID, app version
 * and package, the Throwable and Thread, process name and an extras map.
 */
package com.alibaba.motu.crashreportadapter;

import com.alibaba.motu.crashreportadapter.module.BaseCrashInfo;

import java.util.Map;

public class CrashReportInfo extends BaseCrashInfo{

    public  String errorType;

    public String errorMessage;

    public String reportId;

    public String className;

    public String versionName;

    public String packageName;

    public Throwable throwable;

    public Thread thread;

    public Map<String, Object> extras;

    public String processName;
}
