package com.sc.lazada.workbench.dashboard.bean;

/**
 * Running totals of each dashboard metric, one entry per hour; the same lists as HourlyData.
 */
public class AccumulatedHourlyData extends HourlyData {
}
