// Stand-in for the APM SDK's procedure interface (no registry serves it): one timed run with
// stages, properties and events; DEFAULT is the root every other procedure hangs under.
package com.taobao.monitor.procedure;

import java.util.Map;

public interface IProcedure {
    IProcedure DEFAULT = new Procedure("default", new ProcedureConfig.ProcedureConfigBuilder().build());

    void begin();

    void end();

    void stage(String name, long timestamp);

    void addProperty(String key, Object value);

    void event(String name, Map<String, Object> properties);
}
