package com.sc.lazada.workbench.dashboard.bean;

import java.io.Serializable;

/**
 * One GMV panel metric: its current value.
 */
public class GmvVisitors implements Serializable {
    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
