/* Stand-in for BindingX (com.alibaba.android.bindingx, the maker's, served by no registry): sets one property of a native view to a value. */
package com.alibaba.android.bindingx.plugin.android;

import android.view.View;

import com.alibaba.android.bindingx.core.PlatformManager;

import java.util.Map;

public interface INativeViewUpdater {
    void update(View view, String key, Object value, PlatformManager.IDeviceResolutionTranslator translator,
                Map<String, Object> extra);
}
