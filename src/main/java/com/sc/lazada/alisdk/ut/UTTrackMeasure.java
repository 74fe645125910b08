/*
 * A tracking measure that passes its constructor arguments straight through to Measure.
 */
package com.sc.lazada.alisdk.ut;

import com.alibaba.mtl.appmonitor.model.Measure;

public class UTTrackMeasure  extends Measure {
	
	public UTTrackMeasure(String name) {
		super(name);
	}

	

    public UTTrackMeasure(String name, Double value) {
    	super(name, value);
    }

    /**
     * With only min and max given, the value is fixed at 0.0.
     */
    public UTTrackMeasure(String name, Double min, Double max) {
    	super(name, Double.valueOf(0.0), min, max);
    }

    public UTTrackMeasure(String name, Double value, Double min, Double max) {
    	super(name, value, min, max);
    }
}
