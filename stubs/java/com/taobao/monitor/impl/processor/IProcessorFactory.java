// Stand-in for the APM SDK's processor factory interface (no registry serves it).
package com.taobao.monitor.impl.processor;

public interface IProcessorFactory<T> {
    T createProcessor();
}
