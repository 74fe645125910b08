/*
 * Stand-in for the UI kit's RoundRectFeature (no registry serves it): clips its view to a rounded
 * rectangle with the given radii.
 */
package com.zalnotra.android.uikit.features;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundRectFeature extends AbsFeature<View> {
    private float radiusX;
    private float radiusY;

    public void setRadiusX(float radiusX) {
        this.radiusX = radiusX;
    }

    public void setRadiusY(float radiusY) {
        this.radiusY = radiusY;
    }

    @Override
    public void setHost(View host) {
        super.setHost(host);
        if (host != null) {
            host.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Math.max(radiusX, radiusY));
                }
            });
            host.setClipToOutline(true);
        }
    }
}
