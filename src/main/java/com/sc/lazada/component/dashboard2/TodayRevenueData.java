/*
 * Serializable holder for today's revenue value, its increase flag and cycleCrc.
 */
package com.sc.lazada.component.dashboard2;

import java.io.Serializable;

public class TodayRevenueData implements Serializable {

    public boolean increase;
    public String value;
    public String cycleCrc;
}
