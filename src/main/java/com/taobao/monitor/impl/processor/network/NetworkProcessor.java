/*
 * Records one network request as a monitoring procedure: the request callback opens it,
 * intermediate callbacks add stages, properties and timed events, and the finished callback closes
 * it. The procedure field is set only by startProcedure, so every callback other than onRequest
 * and onMtopRequest expects one of those to have run first on this instance. Each instance covers
 * a single request, and the plain and mtop callbacks share the same procedure field.
 */
package com.taobao.monitor.impl.processor.network;

import com.taobao.monitor.impl.util.UptimeClock;
import com.taobao.monitor.impl.util.NamespaceUtils;
import com.taobao.monitor.impl.data.MonitorDataCenter;
import com.taobao.monitor.impl.processor.AbstractProcessor;
import com.taobao.monitor.impl.trace.NetworkDispatcher;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureConfig;
import com.taobao.monitor.procedure.ProcedureManager;

import java.util.HashMap;
import java.util.Map;

public class NetworkProcessor extends AbstractProcessor implements NetworkDispatcher.INetLifecycle {

    /**
     * Null until startProcedure runs; any callback that reaches it earlier throws
     * NullPointerException.
     */
    private IProcedure procedure = null;

    @Override
    protected void startProcedure() {
        super.startProcedure();
        // Stages are recorded and the procedure is saved to the database, but it is marked as not
        // needing upload.
        ProcedureConfig config = new ProcedureConfig.ProcedureConfigBuilder()
                .setRecordStage(true)
                .setNeedUpload(false)
                .setSaveToDatabase(true)
                .setType(IProcedure.DEFAULT)
                .build();
        // Created under the /network name after namespacing, then begun before any property or
        // stage is added to it.
        procedure = ProcedureManager.defaultManager.createProcedure(NamespaceUtils.withNamespace("/network"), config);
        procedure.begin();
        // Captures the page that is current at start, not at finish, so a request that spans a
        // page change keeps its starting page.
        procedure.addProperty("pageName", MonitorDataCenter.instance.getCurrentPageName());
        procedure.stage("procedureStartTime", UptimeClock.currentTimeMillis());
    }

    @Override
    public void onRequest(String requestId, String url, Map<String, Object> properties) {
        startProcedure();
        procedure.stage("onRequest", UptimeClock.currentTimeMillis());
        procedure.addProperty("requestId", requestId);
        procedure.addProperty("requestUrl", url);
        // Caller properties are added after requestId and requestUrl; a null map adds nothing.
        addProperties(properties);
    }

    @Override
    public void onValidRequest(String requestId, String url, Map<String, Object> properties) {
        procedure.stage("onValidRequest", UptimeClock.currentTimeMillis());
        procedure.addProperty("requestId", requestId);
        procedure.addProperty("requestUrl", url);
    }

    @Override
    public void onError(String requestId, Map<String, Object> properties) {
        Map<String, Object> timestamp = new HashMap<>();
        // Copies the caller's timestamp instead of reading the clock, unlike onEvent and the mtop
        // handlers; properties must be non-null here, and a missing key stores null.
        timestamp.put("timestamp", properties.get("timestamp"));
        procedure.event("onError", timestamp);
    }

    @Override
    public void onCancel(String requestId, Map<String, Object> properties) {
        Map<String, Object> timestamp = new HashMap<>();
        timestamp.put("timestamp", properties.get("timestamp"));
        procedure.event("onCancel", timestamp);
    }

    @Override
    public void onFinished(String requestId, Map<String, Object> properties) {
        procedure.stage("onFinished", UptimeClock.currentTimeMillis());
        addProperties(properties);
        // Ends the procedure, which also runs the superclass's end step.
        endProcedure();
    }

    @Override
    public void onEvent(String requestId, String event, Map<String, Object> properties) {
        Map<String, Object> timestamp = new HashMap<>();
        // Stamped with the local uptime clock at the moment the callback arrives.
        timestamp.put("timestamp", UptimeClock.currentTimeMillis());
        procedure.event(event, timestamp);
    }

    @Override
    public void onMtopRequest(String requestId, String url, Map<String, Object> map) {
        startProcedure();
        procedure.stage("onMtopRequest", UptimeClock.currentTimeMillis());
        procedure.addProperty("requestId", requestId);
        procedure.addProperty("requestUrl", url);
        addProperties(map);
    }

    @Override
    public void onMtopError(String requestId, Map<String, Object> map) {
        Map<String, Object> timestamp = new HashMap<>();
        timestamp.put("timestamp", UptimeClock.currentTimeMillis());
        procedure.event("onMtopError", timestamp);
    }

    @Override
    public void onMtopCancel(String requestId, Map<String, Object> map) {
        Map<String, Object> timestamp = new HashMap<>();
        timestamp.put("timestamp", UptimeClock.currentTimeMillis());
        procedure.event("onMtopCancel", timestamp);
    }

    @Override
    public void onMtopFinished(String requestId, Map<String, Object> map) {
        procedure.stage("onMtopFinished", UptimeClock.currentTimeMillis());
        addProperties(map);
        endProcedure();
    }

    @Override
    public void onMtopEvent(String requestId, String event, Map<String, Object> map) {
        Map<String, Object> timestamp = new HashMap<>();
        timestamp.put("timestamp", UptimeClock.currentTimeMillis());
        procedure.event("onMtopEvent", timestamp);
    }

    @Override
    protected void endProcedure() {
        // Stamps procedureEndTime first, then ends the procedure, then runs the superclass step;
        // this is the only place in the class where end() is called.
        procedure.stage("procedureEndTime", UptimeClock.currentTimeMillis());
        procedure.end();
        super.endProcedure();
    }

    private void addProperties(Map<String, Object> map) {
        // A null map is skipped; otherwise each entry is added as a property in the map's
        // iteration order.
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                procedure.addProperty(entry.getKey(), entry.getValue());
            }
        }
    }
}
