/*
 * A tracking dimension that only passes its constructor arguments through to Dimension.
 */
package com.sc.lazada.alisdk.ut;

import com.alibaba.mtl.appmonitor.model.Dimension;

public class UTTrackDimension extends Dimension {
	
	public UTTrackDimension(String name, String rangeType) {
		super(name, rangeType);
	}
	
	public UTTrackDimension(String name) {
		super(name);
	}
}
