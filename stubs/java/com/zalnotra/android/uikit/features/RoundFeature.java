/*
 * Stand-in for the UI kit's RoundFeature (no registry serves it): clips its view to a circle.
 */
package com.zalnotra.android.uikit.features;

import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundFeature extends AbsFeature<View> {
    @Override
    public void setHost(View host) {
        super.setHost(host);
        if (host != null) {
            host.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, android.graphics.Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            host.setClipToOutline(true);
        }
    }
}
