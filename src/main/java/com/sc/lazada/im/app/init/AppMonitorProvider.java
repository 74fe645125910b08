/*
 * Adapts the messaging kit's MonitorProvider calls onto the AppMonitor library. Stat registration
 * and commits, alarm success and failure reports, and counters each forward their arguments
 * straight through, while both monitor overloads discard their input. register declares the
 * dimension and measure names for a module and monitor point, and commitStat then supplies values
 * keyed by those same names.
 */
package com.sc.lazada.im.app.init;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.message.kit.provider.MonitorProvider;

import java.util.List;
import java.util.Map;

public class AppMonitorProvider implements MonitorProvider {

    @Override
    public void register(String module, String monitorPoint, List<String> dimesionSet, List<String> measureSet) {
        // Wraps the two name lists as AppMonitor set objects; note the argument order flips here,
        // with measures passed before dimensions.
        AppMonitor.register(module, monitorPoint, MeasureSet.create(measureSet), DimensionSet.create(dimesionSet));
    }

    @Override
    public void commitStat(String module, String monitorPoint, Map<String,String> dimensionValues,Map<String, Double> measureValues) {
        // Dimension values are strings and measure values are doubles, each keyed by a name given
        // at register time.
        AppMonitor.Stat.commit(module, monitorPoint, DimensionValueSet.fromStringMap(dimensionValues), MeasureValueSet.create(measureValues));
    }

    /**
     * Task-level monitor codes are ignored, so neither monitor overload sends anything to
     * AppMonitor.
     */
    @Override
    public void monitor(int code, Map<String, Object> taskArgs) {
        // do nothing
    }

    @Override
    public void monitor(int code, Map<String, Object> taskArgs, long deltaTime, boolean isFinish) {
        // do nothing
    }


    @Override
    public void commitSuccess(String module, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint);
    }

    /**
     * Same as the two-argument success report, with arg passed along to the alarm as an extra
     * value.
     */
    @Override
    public void commitSuccess(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);

    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
    }

    @Override
    public void commitCount(String module, String monitorPoint, double value) {
        // Adds value to the counter for this monitor point; the overload below records it under a
        // dimension string as well.
        AppMonitor.Counter.commit(module, monitorPoint, value);
    }

    @Override
    public void commitCount(String module, String monitorPoint, String dimension, double value) {
        AppMonitor.Counter.commit(module, monitorPoint, dimension, value);
    }
}
