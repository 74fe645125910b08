package com.sc.lazada.agoo.monitor;

/**
 * statistics file for acc connect
 */
public class AccsMonitorKeys {

    /**
     * Module tag shared by every monitor point below.
     */
    public static final String IM_MONITOR_TAG = "im";

    /**
     * acc bind user rate
     */
    public static final String BIND_USER_RATE_POINTER = "pointer_im_accs_bind_user_rate";

    /**
     * acc unbind user rate
     */
    public static final String UNBIND_USER_RATE_POINTER = "pointer_im_accs_unbind_user_rate";
    /**
     * acc disconnect count
     */
    public static final String DISCONNECT_COUNT_POINTER = "pointer_im_accs_disconnect_count";

    /**
     * acc connect count  stat name
     */
    public static final String CONNECT_COUNT_POINTER = "pointer_im_accs_connect_count";

    /**
     * acc connect take time  stat name
     */
    public static final String CONNECT_TIME_POINTER = "pointer_im_accs_connect_time";

    /**
     * The only dimension registered for CONNECT_TIME_POINTER. The commit also uses it as its own
     * value.
     */
    public static final String CONNECT_TIME_DIMENSION = "dimension_im_accs_connect_time";

    /**
     * The only measure for CONNECT_TIME_POINTER.
     */
    public static final String TIME_COST_MEASURE = "timeCost";

    /**
     * acc connect to success take time  stat name
     */
    public static final String CONNECT_SUCCESS_COST_TIME_POINTER = "pointer_im_accs_connect_success_cost_time";

    /**
     * The only dimension for CONNECT_SUCCESS_COST_TIME_POINTER. The commit uses it as its own
     * value too.
     */
    public static final String CONNECT_SUCCESS_COST_TIME_DIMENSION = "accs_connect_success_cost_time";

    /**
     * The only measure for CONNECT_SUCCESS_COST_TIME_POINTER.
     */
    public static final String COST_TIME_MEASURE = "costTime";


}
