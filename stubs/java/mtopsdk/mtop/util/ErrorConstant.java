// Stand-in for the MTOP SDK's ErrorConstant (the maker's network client): the ret codes the stand-in
// and the gateway use, and the classes of failure the app's listeners branch on.
package mtopsdk.mtop.util;

public class ErrorConstant {
    public static final String SUCCESS = "SUCCESS";
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String REQUEST_EXPIRED = "FAIL_SYS_REQUEST_EXPIRED";
    public static final String API_LOCKED = "FAIL_SYS_API_LOCKED";
    public static final String FLOW_LIMIT = "FAIL_SYS_FLOWLIMIT";
    public static final String SYSTEM_ERROR_PREFIX = "FAIL_SYS_";
    public static final String SDK_ERROR_PREFIX = "ANDROID_SYS_";
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String JSON_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String LOGIN_FAIL = "ANDROID_SYS_LOGIN_FAIL";
    public static final String LOGIN_CANCEL = "ANDROID_SYS_LOGIN_CANCEL";

    public static boolean isSuccess(String retCode) {
        return SUCCESS.equals(retCode);
    }

    public static boolean isSessionInvalid(String retCode) {
        return SESSION_EXPIRED.equals(retCode);
    }

    /** A failure of the gateway itself (FAIL_SYS_...), other than an expired session. */
    public static boolean isSystemError(String retCode) {
        return retCode != null && retCode.startsWith(SYSTEM_ERROR_PREFIX) && !isSessionInvalid(retCode);
    }

    public static boolean isNetworkError(String retCode) {
        return NETWORK_ERROR.equals(retCode);
    }

    public static boolean isExpiredRequest(String retCode) {
        return REQUEST_EXPIRED.equals(retCode);
    }

    public static boolean isApiLocked(String retCode) {
        return API_LOCKED.equals(retCode);
    }

    /** A failure found on the device (no answer, unreadable answer, login failed) rather than by the server. */
    public static boolean isMtopSdkError(String retCode) {
        return retCode != null && retCode.startsWith(SDK_ERROR_PREFIX);
    }

    /** Failures that say nothing about the user's credentials: network, device-side and gateway errors. */
    public static boolean sC(String retCode) {
        return isNetworkError(retCode) || isMtopSdkError(retCode) || isSystemError(retCode);
    }
}
