/* Stand-in for BindingX (com.alibaba.android.bindingx, the maker's, served by no registry): the view updater of each property key (V):
 * opacity, translation, scale and rotation, set on the view from a number; other keys have none. */
package com.alibaba.android.bindingx.plugin.android;

import android.view.View;

import com.alibaba.android.bindingx.core.PlatformManager;

import java.util.HashMap;
import java.util.Map;

public class d {
    private static final Map<String, INativeViewUpdater> updaters = new HashMap<>();

    static {
        updaters.put("opacity", new NumberUpdater() {
            @Override
            void set(View view, float value) {
                view.setAlpha(value);
            }
        });
        updaters.put("transform.translateX", new NumberUpdater() {
            @Override
            void set(View view, float value) {
                view.setTranslationX(value);
            }
        });
        updaters.put("transform.translateY", new NumberUpdater() {
            @Override
            void set(View view, float value) {
                view.setTranslationY(value);
            }
        });
        updaters.put("transform.scale", new NumberUpdater() {
            @Override
            void set(View view, float value) {
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        updaters.put("transform.rotate", new NumberUpdater() {
            @Override
            void set(View view, float value) {
                view.setRotation(value);
            }
        });
    }

    /** The updater of the key, or null. */
    public static INativeViewUpdater V(String key) {
        return updaters.get(key);
    }

    private abstract static class NumberUpdater implements INativeViewUpdater {
        abstract void set(View view, float value);

        @Override
        public void update(View view, String key, Object value, PlatformManager.IDeviceResolutionTranslator translator,
                           Map<String, Object> extra) {
            if (value instanceof Number) {
                set(view, ((Number) value).floatValue());
            }
        }
    }
}
