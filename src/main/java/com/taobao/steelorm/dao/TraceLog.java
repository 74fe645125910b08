/*
 * Builds single-line trace records in a brace-delimited key/value text form, stamped with the
 * current local time. accessTrace records a begin or end state for a named class, while timeTrace
 * records what an operation on a table cost. Both share formatTime and the key constants, and
 * every record ends with "};".
 */
package com.taobao.steelorm.dao;

import java.util.Calendar;

class TraceLog{

    static final String KEY_COST = "cost";
    static final String KEY_NAME = "name";
    static final String KEY_TIME = "time";
    static final String KEY_TYPE = "type";

    static final String TYPE_TIME = "time_trace";
    static final String TYPE_ACCESS = "access_trace";

    static final String OPERATION_QUERY = "query";
    static final String OPERATION_INSERT = "insert";
    static final String OPERATION_DELETE = "delete";
    static final String OPERATION_UPDATE = "update";
    static final String OPERATION_OTHER = "other";
    static final String VALUE_UNKNOWN = "unknown";

    static final String STATE_BEGIN = "begin";
    static final String STATE_END = "end";

    static final String KEY_TABLE="table";
    static final String KEY_OPERATION = "operation";
    static final String KEY_STATE = "state";


    /**
     * Fields are not zero-padded: hour 9, minute 5, second 3 and millisecond 7 render as
     * "9:5:3.7", so the text is not fixed-width and does not sort lexically.
     */
    private static String formatTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one turns January's 0 into 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int mill = calendar.get(Calendar.MILLISECOND);
        return year + "-" + month + "-" + day + " " + hour + ":" + minute
                + ":" + second + "." + mill;
    }

    /**
     * e.g access_begin
     *
     * @param className
     * @param state "begin" OR "end"
     * @return
     */
    static String accessTrace(String className, String state) {
        StringBuilder sb = new StringBuilder();
        // The literal "time" key is the same text as KEY_TIME.
        sb.append("{\"time\":\"").append(formatTime())
                .append("\",\"").append(KEY_TYPE).append("\":\"").append(TYPE_ACCESS)
                .append("\",\"").append(KEY_NAME).append("\":\"").append(className)
                .append("\",\"").append(KEY_STATE).append("\":\"").append(state)
                .append("\"};");

        return sb.toString();
    }

    /**
     * e.g time_trace
     *
     * @param table
     * @param operation "query","insert","delete","update","other"
     * @return
     */
    static String timeTrace(String table, String operation, int cost) {
        // A null or empty table becomes "unknown", so the table field is never blank.
        if (table == null || table.length() <= 0) {
            table = VALUE_UNKNOWN;
        }
        StringBuilder sb = new StringBuilder();
        // The cost integer is written inside quotes, so it appears as a string value rather than a
        // number.
        sb.append("{\"time\":\"").append(formatTime())
                .append("\",\"").append(KEY_TYPE).append("\":\"").append(TYPE_TIME)
                .append("\",\"").append(KEY_TABLE).append("\":\"").append(table)
                .append("\",\"").append(KEY_OPERATION).append("\":\"").append(operation)
                .append("\",\"").append(KEY_COST).append("\":\"").append(cost)
                .append("\"};");
        return sb.toString();
    }

}
