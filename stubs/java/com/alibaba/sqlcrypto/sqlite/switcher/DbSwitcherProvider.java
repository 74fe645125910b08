// Stand-in for the SQLCrypto DB switcher's default provider (no registry serves it): alarms and
// traces go to the log.
package com.alibaba.sqlcrypto.sqlite.switcher;

import android.util.Log;

public class DbSwitcherProvider {
    private static final String TAG = "DbSwitcherProvider";

    public void alarm(String value, Throwable t) {
        Log.w(TAG, "alarm: " + value, t);
    }

    public void trace(String value, Throwable t) {
        Log.d(TAG, "trace: " + value, t);
    }
}
