/*
 * Stand-in for the message SDK's MonitorProvider (no registry serves it): the interface the app's
 * AppMonitorProvider implements, with the members the SDK calls.
 */
package com.taobao.message.kit.provider;

import java.util.List;
import java.util.Map;

public interface MonitorProvider {
    void register(String module, String monitorPoint, List<String> dimesionSet, List<String> measureSet);
    void commitStat(String module, String monitorPoint, Map<String,String> dimensionValues,Map<String, Double> measureValues);
    void monitor(int code, Map<String, Object> taskArgs);
    void monitor(int code, Map<String, Object> taskArgs, long deltaTime, boolean isFinish);
    void commitSuccess(String module, String monitorPoint);
    void commitSuccess(String module, String monitorPoint, String arg);
    void commitFail(String module, String monitorPoint, String errorCode, String errorMsg);
    void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);
    void commitCount(String module, String monitorPoint, double value);
    void commitCount(String module, String monitorPoint, String dimension, double value);
}
