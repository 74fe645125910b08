/*
 * Integer error codes in two groups: the first runs from 10006 to 10014 and the second from 10003
 * to 10012.
 */
package com.zalnotra.msg.ui.constants;

public class ErrorCodes {

    public static final int errorTimeout = 10006;
    public static final int errorNoNetwork = 10007;
    public static final int errorServerBusy = 10008;
    public static final int errorAuthFailed = 10009;
    public static final int errorQuotaExceeded = 10010;
    public static final int errorInvalidParam = 10011;
    public static final int errorNotFound = 10012;
    public static final int errorForbidden = 10013;
    public static final int errorConflict = 10014;

    /**
     * From errorTokenExpired on, each code repeats a value from the first group; for example,
     * errorTokenExpired and errorTimeout are both 10006. An int code therefore cannot be mapped
     * back to one name, and a switch can list only one name of each pair.
     */
    public static final int errorUnknown = 10003;
    public static final int errorDataEmpty = 10004;
    public static final int errorParseFailed = 10005;
    public static final int errorTokenExpired = 10006;
    public static final int errorSignInvalid = 10007;
    public static final int errorRateLimited = 10008;
    public static final int errorMaintenance = 10009;
    public static final int errorUnsupported = 10010;
    public static final int errorCancelled = 10011;
    public static final int errorOffline = 10012;

}
