/*
 * Records the timing of one image request as a procedure. onRequest opens a new procedure under
 * the default parent, independent and not uploaded, tagged with the current page name, request id
 * and URL. Cache hits and remote loads become stages, errors and generic events become timestamped
 * events, and cancel or finish write a final stage and close the procedure. Every callback except
 * onRequest uses the procedure field, so onRequest must come first; ImageLifeCycleImpl calls it
 * right after creating the processor.
 */
package com.taobao.monitor.impl.processor.image;

import com.taobao.monitor.impl.data.MonitorDataCenter;
import com.taobao.monitor.impl.processor.AbstractProcessor;
import com.taobao.monitor.impl.util.NamespaceUtils;
import com.taobao.monitor.impl.util.UptimeClock;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureConfig;
import com.taobao.monitor.procedure.ProcedureManager;

import java.util.HashMap;
import java.util.Map;

class ImageProcessor extends AbstractProcessor implements ImageLifeCycleImpl.ImageLifeCycle {

    /**
     * Null until onRequest runs; each processor holds at most one procedure at a time.
     */
    private IProcedure procedure = null;

    @Override
    protected void beginProcedure() {
        super.beginProcedure();

        ProcedureConfig config = new ProcedureConfig.ProcedureConfigBuilder()
                .setIndependent(true)
                .setUpload(false)
                .setParentNeedStats(true)
                .setParent(IProcedure.DEFAULT)
                .build();

        procedure = ProcedureManager.instance.createProcedure(NamespaceUtils.withNamespace("/image"), config);
        procedure.begin();
        procedure.addProperty("pageName", MonitorDataCenter.instance.getCurrentPageName());

        long time = UptimeClock.currentTimeMillis();
        procedure.stage("procedureStartTime", time);
    }


    @Override
    public void onRequest(String requestId, String requestUrl, Map<String , Object> map) {
        beginProcedure();
        long stamp = UptimeClock.currentTimeMillis();
        procedure.stage("onRequest", stamp);
        procedure.addProperty("requestId", requestId);
        procedure.addProperty("requestUrl", requestUrl);
    }

    @Override
    public void onMemCache(String requestId, String requestUrl, Map<String , Object> map) {
        procedure.stage("onMemCache", UptimeClock.currentTimeMillis());
    }

    @Override
    public void onDiskCache(String requestId, String requestUrl, Map<String , Object> map) {
        procedure.stage("onDiskCache", UptimeClock.currentTimeMillis());
    }

    @Override
    public void onRemote(String requestId, String requestUrl, Map<String , Object> map) {
        procedure.stage("onRemote", UptimeClock.currentTimeMillis());
    }

    @Override
    public void onError(String requestId, String requestUrl, Map<String , Object> map) {
        // An error is recorded as an event, not a stage, and does not end the procedure, so a
        // finish or cancel is still needed to close it.
        Map<String , Object> event = new HashMap<>();
        event.put("timestamp", UptimeClock.currentTimeMillis());
        procedure.event("onError", event);
    }

    @Override
    public void onCancel(String requestId, String requestUrl, Map<String , Object> map) {
        Map<String , Object> event = new HashMap<>();
        event.put("timestamp", UptimeClock.currentTimeMillis());
        procedure.event("onCancel", event);

        // Cancel reuses the onFinished stage name, so a cancelled request ends with the same final
        // stage as a finished one. The onCancel event tells the two apart.
        procedure.stage("onFinished", UptimeClock.currentTimeMillis());
        endProcedure();
    }

    @Override
    public void onFinished(String requestId, String requestUrl, Map<String , Object> map) {
        procedure.stage("onFinished", UptimeClock.currentTimeMillis());
        endProcedure();
    }

    @Override
    public void onEvent(String requestId, String requestUrl, Map<String , Object> map) {
        Map<String , Object> event = new HashMap<>();
        event.put("timestamp", UptimeClock.currentTimeMillis());
        procedure.event("onEvent", event);
    }

    @Override
    protected void endProcedure() {
        long time = UptimeClock.currentTimeMillis();
        // The end time is staged before end() so that it belongs to the closed procedure.
        // super.endProcedure runs last.
        procedure.stage("procedureEndTime", time);
        procedure.end();
        super.endProcedure();
    }
}
