/* Stand-in for the Weex engine's nested-instance container (embed component) interface. */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

public interface NestedContainer {
    ViewGroup getViewContainer();
}
