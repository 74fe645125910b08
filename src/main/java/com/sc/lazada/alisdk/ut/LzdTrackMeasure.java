/*
 * A tracking measure that passes its constructor arguments through to Measure.
 */
package com.sc.lazada.alisdk.ut;

import com.alibaba.mtl.appmonitor.model.Measure;

public class LzdTrackMeasure  extends Measure {

    public LzdTrackMeasure(String name) {
        super(name);
    }

    public LzdTrackMeasure(String name, Double value) {
        super(name, value);
    }

    /**
     * With only bounds given, the value is fixed at 0.0.
     */
    public LzdTrackMeasure(String name, Double min, Double max) {
        super(name, Double.valueOf(0.0), min, max);
    }

    public LzdTrackMeasure(String name, Double value, Double min, Double max) {
        super(name, value, min, max);
    }
}
