package com.taobao.android.pissarro.view;

import android.content.Context;
import android.util.AttributeSet;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The GPUImageView that the graffiti and mosaic features are hosted on; the mode says which feature
 * draws with the finger.
 */
public class FeatureGPUImageView extends GPUImageView {

    public enum Mode {
        NONE, GRAFFITI, MOSAIC
    }

    private Mode mode = Mode.NONE;

    public FeatureGPUImageView(Context context) {
        super(context);
    }

    public FeatureGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
