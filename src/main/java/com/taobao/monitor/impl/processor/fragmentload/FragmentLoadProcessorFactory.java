/*
 * Makes a FragmentLoadProcessor only while MonitorSwitches.enabled is true; otherwise it returns
 * null, which callers have to handle.
 */
package com.taobao.monitor.impl.processor.fragmentload;

import com.taobao.monitor.impl.common.MonitorSwitches;
import com.taobao.monitor.impl.processor.IProcessorFactory;

public class FragmentLoadProcessorFactory implements IProcessorFactory<FragmentLoadProcessor> {
    @Override
    public FragmentLoadProcessor createProcessor() {
        return MonitorSwitches.enabled ? new FragmentLoadProcessor() : null;
    }
}
