/*
 * Routes each native view property update to the updater obtained for that property key. The view,
 * value, resolution translator and extra map are passed through unchanged.
 */
package com.taobao.android.dinamicx.bindingx;

import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.android.bindingx.plugin.android.INativeViewUpdater;

import java.util.Map;

/**
 * 将view属性更新交给该属性对应的updater处理
 */
public class BindingxViewUpdater implements INativeViewUpdater {

    @Override
    public void update(
            @NonNull View ele,
            @NonNull String key,
            @NonNull Object value,
            @NonNull PlatformManager.IDeviceResolutionTranslator translator,
            @NonNull Map<String, Object> extra) {
        INativeViewUpdater updater = com.alibaba.android.bindingx.plugin.android.d.V(key);
        // When no updater is obtained for the key, the update is dropped silently, with no error.
        if(updater != null) {
            updater.update(ele, key, value, translator, extra);
        }
    }
}
