// Stand-in for the APM SDK's logger (no registry serves it): an optional sink for data logs.
package com.taobao.monitor.impl.logger;

public interface IDataLogger {
    void log(String tag, Object... values);
}
