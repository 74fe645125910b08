/*
 * Builds a list of tracking dimensions, from an existing list, from bare names, or one at a time;
 * the list field is package-private.
 */
package com.sc.lazada.alisdk.ut;

import java.util.ArrayList;
import java.util.List;

public class UTDimensionList {
    
	List<UTTrackDimension> dimensions = new ArrayList<UTTrackDimension>();

    /**
     * The given list is used as is, so adds go into the caller's list; a null argument makes each
     * later add throw.
     */
    public UTDimensionList(List<UTTrackDimension> dimension) {
        this.dimensions = dimension;
    }

    public UTDimensionList(String ...names) {
        if (names.length >= 1) {
            for (int i=0 ;i< names.length; i++) {
                UTTrackDimension measure = new UTTrackDimension(names[i]);
                dimensions.add(measure);
            }
        }
    }
    
    public void addDimension(UTTrackDimension dimension){
        dimensions.add(dimension);
    }

    public void addNamedDimension(String name) {
        UTTrackDimension dimension = new UTTrackDimension(name);
        dimensions.add(dimension);
    }

    /**
     * The key becomes the dimension name and the value its rangeType.
     */
    public void addKeyValueDimension(String key, String value) {
        UTTrackDimension dimension = new UTTrackDimension(key, value);
        dimensions.add(dimension);
    }

}
