/*
 * Keeps one ActivityProcessor alive across a run of activities and forwards every lifecycle
 * callback to it. A counter of activities created but not yet destroyed decides when a run starts.
 * Only a creation seen while the counter is zero asks the factory for a new processor and
 * registers this holder as its lifecycle listener. When the processor reports its end, the holder
 * drops it. Events are then ignored until the counter falls back to zero and another activity is
 * created.
 */
package com.taobao.monitor.impl.processor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.monitor.impl.processor.IProcessor;
import com.taobao.monitor.impl.processor.IProcessorFactory;
import com.taobao.monitor.impl.trace.ActivityLifeCycleDispatcher;

/**
 * 负责监听 Activity 生命周期，负责创建/销毁 Activity Processor
 */

public class ActivityProcessorHolder implements IProcessor.IProcessorLifeCycle, ActivityLifeCycleDispatcher.IActivityLifeCycle {

    private ActivityProcessor processor = null;
    /**
     * Number of activities created and not yet destroyed.
     */
    private int count = 0;

    private final IProcessorFactory<ActivityProcessor> processorFactory = new ActivityProcessorFactory();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, long timestamp) {
        if (0 == count) {
            // Example: with two activities alive the count is 2, so no processor is made here even
            // if the previous one has already ended.
            processor = processorFactory.createProcessor();
            if (processor != null) {
                processor.setProcessorLifeCycle(this);
            }
        }

        if (processor != null) {
            processor.onActivityCreated(activity, savedInstanceState, timestamp);
        }

        count++;
    }

    @Override
    public void onActivityStarted(Activity activity, long timestamp) {
        if (processor != null) {
            processor.onActivityStarted(activity, timestamp);
        }
    }

    @Override
    public void onActivityResumed(Activity activity, long timestamp) {
        if (processor != null) {
            processor.onActivityResumed(activity, timestamp);
        }
    }

    @Override
    public void onActivityPaused(Activity activity, long timestamp) {
        if (processor != null) {
            processor.onActivityPaused(activity, timestamp);
        }
    }

    @Override
    public void onActivityStopped(Activity activity, long timestamp) {
        if (processor != null) {
            processor.onActivityStopped(activity, timestamp);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity, long timestamp) {
        if (processor != null) {
            processor.onActivityDestroyed(activity, timestamp);
        }
        // Decremented whether or not a processor exists, so the count stays correct while events
        // are being dropped.
        count -- ;
    }

    @Override
    public void processorOnStart(IProcessor processor) {
        // do nothing
    }

    @Override
    public void processorOnEnd(IProcessor processor) {
        // Clearing the reference stops forwarding, and a replacement is only built on the next
        // creation seen at zero count.
        this.processor = null;
    }
}
