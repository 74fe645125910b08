package com.sc.lazada.alisdk.ut;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a list of tracking dimensions, from an existing list, from bare names, or one at a time.
 */
public class LzdDimensionList {

    public List<LzdTrackDimension> dimensions = new ArrayList<LzdTrackDimension>();

    /**
     * The given list replaces the initial empty one, so later adds go into the caller's list; a
     * null argument makes each later add throw.
     */
    public LzdDimensionList(List<LzdTrackDimension> dimension) {
        this.dimensions = dimension;
    }

    /**
     * Each name becomes a name-only dimension; an empty call leaves the list empty.
     */
    public LzdDimensionList(String... names) {
        if (names.length >= 1) {
            for (int i = 0; i < names.length; i++) {
                LzdTrackDimension measure = new LzdTrackDimension(names[i]);
                dimensions.add(measure);
            }
        }
    }

    public void addDimension(LzdTrackDimension dimension) {
        dimensions.add(dimension);
    }

    public void addNamedDimension(String name) {
        LzdTrackDimension dimension = new LzdTrackDimension(name);
        dimensions.add(dimension);
    }

    /**
     * The key goes in as the dimension name and the value as its rangeType.
     */
    public void addKeyValueDimension(String key, String value) {
        LzdTrackDimension dimension = new LzdTrackDimension(key, value);
        dimensions.add(dimension);
    }

}
