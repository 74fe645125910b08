// Stand-in for the MTOP SDK's TBSdkLog (the maker's network client): the log level the app sets;
// at VerboseEnable/DebugEnable the stand-in logs each gateway call to logcat.
package mtopsdk.common.util;

public class TBSdkLog {
    public enum LogEnable {
        VerboseEnable, DebugEnable, InfoEnable, WarnEnable, ErrorEnable, NoneEnable
    }

    private static volatile LogEnable logEnable = LogEnable.InfoEnable;

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    /** TLog forwarding; the stand-in has no TLog channel and only logs to logcat. */
    public static void setTLogEnabled(boolean enabled) {
    }

    public static boolean isDebugEnabled() {
        return logEnable.ordinal() <= LogEnable.DebugEnable.ordinal();
    }

    public static void d(String tag, String msg) {
        if (isDebugEnabled()) {
            android.util.Log.d(tag, msg);
        }
    }
}
