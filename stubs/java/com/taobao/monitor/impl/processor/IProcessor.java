// Stand-in for the APM SDK's processor interface (no registry serves it): a processor tells its
// lifecycle listener when its procedure starts and ends.
package com.taobao.monitor.impl.processor;

public interface IProcessor {
    interface IProcessorLifeCycle {
        void processorOnStart(IProcessor processor);

        void processorOnEnd(IProcessor processor);
    }
}
