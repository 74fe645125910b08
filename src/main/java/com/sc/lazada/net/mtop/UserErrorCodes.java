/*
 * Twelve user error code strings, each "LSMS_USER_E" followed by a number.
 */
package com.sc.lazada.net.mtop;

public class UserErrorCodes {

    public static final String USER_ERROR_CODE_1 = "LSMS_USER_E0001";
    public static final String USER_ERROR_CODE_2 = "LSMS_USER_E0002";
    public static final String USER_ERROR_CODE_3 = "LSMS_USER_E0003";
    public static final String USER_ERROR_CODE_4 = "LSMS_USER_E0004";
    public static final String USER_ERROR_CODE_5 = "LSMS_USER_E0005";
    public static final String USER_ERROR_CODE_6 = "LSMS_USER_E0006";
    public static final String USER_ERROR_CODE_7 = "LSMS_USER_E0007";
    public static final String USER_ERROR_CODE_8 = "LSMS_USER_E0008";
    public static final String USER_ERROR_CODE_9 = "LSMS_USER_E0009";
    /**
     * Codes ten to twelve carry five digits after E, from E00010 to E00012, while one to nine
     * carry four, so match these constants instead of building codes by number.
     */
    public static final String USER_ERROR_CODE_10 = "LSMS_USER_E00010";
    public static final String USER_ERROR_CODE_11 = "LSMS_USER_E00011";
    public static final String USER_ERROR_CODE_12 = "LSMS_USER_E00012";
}
