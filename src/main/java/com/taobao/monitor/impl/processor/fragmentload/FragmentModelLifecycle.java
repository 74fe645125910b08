/*
 * Tracks fragment lifecycles for monitoring. Each created fragment gets a load processor from the
 * factory, which is kept in a map by fragment instance until the fragment is destroyed; every
 * later lifecycle callback is forwarded to that processor. A separate pop processor covers the
 * stretch from start to stop when a fragment starts while a different one was current and the pop
 * filter accepts it. The started count and the current fragment are shared across the callbacks to
 * decide when such a switch happens.
 */
package com.taobao.monitor.impl.processor.fragmentload;

import android.support.v4.app.Fragment;

import com.taobao.monitor.impl.data.MonitorDataCenter;
import com.taobao.monitor.impl.processor.IProcessorFactory;
import com.taobao.monitor.impl.trace.FragmentLifecycleDispatcher;

import java.util.HashMap;
import java.util.Map;

public class FragmentModelLifecycle implements FragmentLifecycleDispatcher.IFragmentLifeCycle {

    private Map<Fragment, IFragmentLoadLifeCycle> map = new HashMap<>();
    private Map<Fragment, IFragmentPopLifeCycle> popCycles = new HashMap<>();
    private Fragment currentFragment = null;
    /**
     * Counts starts minus stops. When it falls back to zero no fragment is started, so the current
     * fragment is cleared and the next start counts as a switch.
     */
    private int startedCount = 0;

    private final IProcessorFactory<FragmentLoadProcessor> loadFactory = new FragmentLoadProcessorFactory();
    private final IProcessorFactory<FragmentPopProcessor> popFactory = new FragmentPopProcessorFactory();

    @Override
    public void onFragmentCreated(Fragment fragment, long stamp) {
        MonitorDataCenter.instance.setCurrentFragmentName(fragment.getClass().getName());

        IFragmentLoadLifeCycle lifeCycle = loadFactory.createProcessor();
        if (lifeCycle != null) {
            map.put(fragment, lifeCycle);

            lifeCycle.onFragmentCreated(fragment, stamp);
            // Only set when a processor was created. So a fragment that starts right after its own
            // creation usually opens no pop: creating A and then starting A finds A already
            // current.
            currentFragment = fragment;
        }
    }

    @Override
    public void onFragmentStarted(Fragment fragment, long stamp) {
        startedCount++;
        IFragmentLoadLifeCycle lifeCycle = map.get(fragment);
        if (lifeCycle != null) {
            lifeCycle.onFragmentStarted(fragment, stamp);
        }

        // 前一个Fragment不等于当前Fragment，开启一次Pop事件
        if (currentFragment != fragment) {

            // For example, after A and then B were created and started, starting A again finds B
            // current, so A gets a pop processor if the filter allows it.
            if (FragmentPopConfig.popFilter.needPopFragment(fragment)) {
                IFragmentPopLifeCycle popCycle = popFactory.createProcessor();
                if (popCycle != null) {
                    popCycle.onFragmentStarted(fragment);
                    popCycles.put(fragment, popCycle);
                }
            }

        }

        currentFragment = fragment;
    }

    @Override
    public void onFragmentResumed(Fragment fragment, long stamp) {
        IFragmentLoadLifeCycle loadLifeCycle = map.get(fragment);
        if (loadLifeCycle != null) {
            loadLifeCycle.onFragmentResumed(fragment, stamp);
        }
    }

    @Override
    public void onFragmentPaused(Fragment fragment, long stamp) {
        IFragmentLoadLifeCycle lifeCycle = map.get(fragment);
        if (lifeCycle != null) {
            lifeCycle.onFragmentPaused(fragment, stamp);
        }
    }

    @Override
    public void onFragmentStopped(Fragment fragment, long stamp) {
        startedCount--;
        IFragmentLoadLifeCycle lifeCycle = map.get(fragment);
        if (lifeCycle != null) {
            lifeCycle.onFragmentStopped(fragment, stamp);
        }

        IFragmentPopLifeCycle popCycle = popCycles.get(fragment);
        if (popCycle != null) {
            popCycle.onFragmentStopped(fragment);
            // The pop processor is dropped after its stop, so each one spans a single
            // start-to-stop stretch.
            popCycles.remove(fragment);
        }

        if (startedCount == 0) {
            currentFragment = null;
        }
    }

    @Override
    public void onFragmentDestroyed(Fragment fragment, long stamp) {
        IFragmentLoadLifeCycle lifeCycle = map.get(fragment);
        if (lifeCycle != null) {
            lifeCycle.onFragmentDestroyed(fragment, stamp);
        }

        // Removal comes after forwarding so the processor still sees the destroy. Later callbacks
        // for this fragment find nothing and are ignored.
        map.remove(fragment);
    }

  public interface IFragmentLoadLifeCycle {
    void onFragmentCreated(Fragment fragment, long stamp);
    void onFragmentStarted(Fragment fragment, long stamp);
    void onFragmentResumed(Fragment fragment, long stamp);
    void onFragmentPaused(Fragment fragment, long stamp);
    void onFragmentStopped(Fragment fragment, long stamp);
    void onFragmentDestroyed(Fragment fragment, long stamp);
  }

  public interface IFragmentPopLifeCycle {
    void onFragmentStarted(Fragment fragment);
    void onFragmentStopped(Fragment fragment);
  }
}
