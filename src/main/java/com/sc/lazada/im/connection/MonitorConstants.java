/*
 * String names for the "im" monitor: the tag, the two monitoring points, and the dimensions and
 * measures that ConnectionMonitor registers.
 */
package com.sc.lazada.im.connection;

public class MonitorConstants {

    public static final String APP_MONITOR_TAG = "im";

    /**
     * Same value as the literal MtopConnectionImpl passes for its success and failure rate
     * commits.
     */
    public final static String MTOP_MONITOR_POINT_MTOP_REQUEST_RATE = "mtop_request_rate";

    public final static String MTOP_MONITOR_POINT_MTOP_REQUEST_COST = "mtop_request_cost_new";
    public final static String MTOP_DIMENSION_API_NAME = "apiName";
    public final static String MTOP_DIMENSION_API_VERSION = "apiVersion";
    public final static String MTOP_MEASURE_SIZE = "size";
    public final static String MTOP_MEASURE_TIME_COST = "timeCostNew";
}
