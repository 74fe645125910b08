// Stand-in for the APM SDK's procedure factory (no registry serves it): makes procedures and keeps
// the finished ones that are to be saved (in memory; nothing is uploaded).
package com.taobao.monitor.procedure;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcedureManager {
    public static final ProcedureManager instance = new ProcedureManager();
    public static final ProcedureManager defaultManager = instance;

    public final List<Procedure> finished = new CopyOnWriteArrayList<>();

    public IProcedure createProcedure(String name, ProcedureConfig config) {
        return new Procedure(name, config);
    }
}
