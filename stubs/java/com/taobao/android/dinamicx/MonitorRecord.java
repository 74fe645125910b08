/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): what went wrong while loading or rendering a template of one business: each entry a stage, a
 * service and an error code, with optional parameters. */
package com.taobao.android.dinamicx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonitorRecord {
    public final String bizType;
    public final List<Entry> records = new ArrayList<>();

    public MonitorRecord(String bizType) {
        this.bizType = bizType;
    }

    public static class Entry {
        public final String featureType;
        public final String serviceId;
        public final int code;
        public Map<String, String> params;

        public Entry(String featureType, String serviceId, int code) {
            this.featureType = featureType;
            this.serviceId = serviceId;
            this.code = code;
        }

        @Override
        public String toString() {
            return featureType + "/" + serviceId + " " + code + (params == null ? "" : " " + params);
        }
    }
}
