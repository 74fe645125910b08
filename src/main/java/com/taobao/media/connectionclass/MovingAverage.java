package com.taobao.media.connectionclass;

/**
 * Exponential moving average of the samples: each new sample weighs by the smoothing factor.
 * -1 before the first sample.
 */
public class MovingAverage {

    private final double smoothingFactor;
    private double average = -1;

    public MovingAverage(double smoothingFactor) {
        this.smoothingFactor = smoothingFactor;
    }

    public void addValue(double value) {
        if (average < 0) {
            average = value;
        } else {
            average = smoothingFactor * value + (1 - smoothingFactor) * average;
        }
    }

    public double getAverage() {
        return average;
    }

    public void reset() {
        average = -1;
    }
}
