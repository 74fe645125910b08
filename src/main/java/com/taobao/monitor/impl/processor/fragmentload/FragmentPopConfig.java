package com.taobao.monitor.impl.processor.fragmentload;

import android.support.v4.app.Fragment;

/**
 * Which fragments get a pop processor when they come back to the front; by default every one.
 */
public class FragmentPopConfig {

    public interface IPopFilter {
        boolean needPopFragment(Fragment fragment);
    }

    public static IPopFilter popFilter = new IPopFilter() {
        @Override
        public boolean needPopFragment(Fragment fragment) {
            return true;
        }
    };
}
