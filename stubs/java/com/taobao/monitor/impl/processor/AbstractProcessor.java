// Stand-in for the APM SDK's processor base (no registry serves it): holds the lifecycle listener
// (set under the three names the processors use) and tells it when the procedure starts and ends.
package com.taobao.monitor.impl.processor;

public abstract class AbstractProcessor implements IProcessor {
    private IProcessorLifeCycle lifeCycle;

    public void setProcessorLifeCycle(IProcessorLifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public void addProcessorLifeCycle(IProcessorLifeCycle lifeCycle) {
        setProcessorLifeCycle(lifeCycle);
    }

    public void setLifecycle(IProcessorLifeCycle lifeCycle) {
        setProcessorLifeCycle(lifeCycle);
    }

    protected void startProcedure() {
        if (lifeCycle != null) {
            lifeCycle.processorOnStart(this);
        }
    }

    protected void beginProcedure() {
        startProcedure();
    }

    protected void endProcedure() {
        if (lifeCycle != null) {
            lifeCycle.processorOnEnd(this);
        }
    }
}
