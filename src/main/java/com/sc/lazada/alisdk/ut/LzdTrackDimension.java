/*
 * A tracking dimension that adds no behaviour to Dimension and only passes its constructor
 * arguments through.
 */
package com.sc.lazada.alisdk.ut;

import com.alibaba.mtl.appmonitor.model.Dimension;

public class LzdTrackDimension extends Dimension {

    public LzdTrackDimension(String name, String rangeType) {
        super(name, rangeType);
    }

    public LzdTrackDimension(String name) {
        super(name);
    }
}
