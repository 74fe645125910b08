/*
 * Supplies the holder's processor, building a new ActivityProcessor on each call while monitoring
 * is switched on.
 */
package com.taobao.monitor.impl.processor.activity;

import com.taobao.monitor.impl.common.MonitorSwitches;
import com.taobao.monitor.impl.processor.IProcessor;
import com.taobao.monitor.impl.processor.IProcessorFactory;

class ActivityProcessorFactory implements IProcessorFactory {

  @Override
  public IProcessor createProcessor() {
    return createActivityProcessor();
  }

  public ActivityProcessor createActivityProcessor() {
    // When the switch is off this returns null, and the holder then forwards no lifecycle events.
    if(MonitorSwitches.enabled){
      return new ActivityProcessor();
    }
    return null;
  }
}
