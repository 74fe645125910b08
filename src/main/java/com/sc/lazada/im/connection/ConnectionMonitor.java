/*
 * Registers one request-cost statistic with the message kit's monitor under the "im" tag, keyed by
 * API name and version and measuring size and time cost, so later commitStat calls for that point
 * are accepted.
 */
package com.sc.lazada.im.connection;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.ArrayList;
import java.util.List;

public class ConnectionMonitor {

    public static void init() {
        List<String> dimens = new ArrayList<String>();
        dimens.add(MonitorConstants.MTOP_DIMENSION_API_NAME);
        dimens.add(MonitorConstants.MTOP_DIMENSION_API_VERSION);
        List<String> measures = new ArrayList<String>();
        measures.add(MonitorConstants.MTOP_MEASURE_SIZE);
        measures.add(MonitorConstants.MTOP_MEASURE_TIME_COST);
        // Dimension and measure names here must match the map keys used when committing samples to
        // this point.
        MsgMonitor.register(MonitorConstants.APP_MONITOR_TAG, MonitorConstants.MTOP_MONITOR_POINT_MTOP_REQUEST_COST,
                dimens, measures);

    }

}
