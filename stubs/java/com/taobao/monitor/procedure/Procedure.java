// Stand-in for the APM SDK's procedure (no registry serves it): keeps what the processors record;
// at end() it is kept by its manager when its config asks for it to be saved.
package com.taobao.monitor.procedure;

import com.taobao.monitor.impl.logger.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Procedure implements IProcedure {
    public final String name;
    public final ProcedureConfig config;
    public final Map<String, Long> stages = new LinkedHashMap<>();
    public final Map<String, Object> properties = new LinkedHashMap<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    private boolean begun;
    private boolean ended;

    Procedure(String name, ProcedureConfig config) {
        this.name = name;
        this.config = config;
    }

    @Override
    public synchronized void begin() {
        begun = true;
    }

    @Override
    public void end() {
        synchronized (this) {
            if (!begun || ended) {
                return;
            }
            ended = true;
        }
        Logger.log("Procedure", name, stages, properties, events);
        if (config.saveToDatabase) {
            ProcedureManager.instance.finished.add(this);
        }
    }

    @Override
    public synchronized void stage(String stageName, long timestamp) {
        if (begun && !ended && config.recordStage) {
            stages.put(stageName, timestamp);
        }
    }

    @Override
    public synchronized void addProperty(String key, Object value) {
        if (begun && !ended) {
            properties.put(key, value);
        }
    }

    @Override
    public void event(String eventName, Map<String, Object> values) {
        if (begun && !ended) {
            events.add(eventName + values);
        }
    }
}
