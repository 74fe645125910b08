/*
 * Stand-in for the AppMonitor analytics SDK (com.alibaba.mtl.appmonitor), which no registry serves.
 * Here it keeps registered points and committed stats, alarms and counters in memory (AppMonitor.records)
 * and in the debug log; nothing is sent anywhere.
 */
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppMonitor {
    private static final String TAG = "AppMonitor";

    /** Every registration and commit, as one line each. */
    public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    static void record(String line) {
        records.add(line);
        Log.d(TAG, line);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        record("register " + module + "/" + monitorPoint + " measures=" + measures + " dimensions=" + dimensions);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions,
                                boolean isCommitDetail) {
        // The isCommitDetail flag is ignored in this stub, so the point is recorded exactly as by
        // the four-argument register.
        register(module, monitorPoint, measures, dimensions);
    }

    public static class Stat {
        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions,
                                  MeasureValueSet measures) {
            record("stat " + module + "/" + monitorPoint + " " + dimensions + " " + measures);
        }
    }

    public static class Alarm {
        public static void commitSuccess(String module, String monitorPoint) {
            record("alarm ok " + module + "/" + monitorPoint);
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            record("alarm ok " + module + "/" + monitorPoint + " " + arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            record("alarm fail " + module + "/" + monitorPoint + " " + errorCode + " " + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode,
                                      String errorMsg) {
            record("alarm fail " + module + "/" + monitorPoint + " " + arg + " " + errorCode + " " + errorMsg);
        }
    }

    public static class Counter {
        public static void commit(String module, String monitorPoint, double value) {
            record("counter " + module + "/" + monitorPoint + " " + value);
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            record("counter " + module + "/" + monitorPoint + " " + arg + " " + value);
        }
    }
}
