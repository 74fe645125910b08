/*
 * Holds shared constants for the fans livestream code: an environment name, a log tag, a maximum
 * ID value, a key name and a guest display name.
 */
package com.sc.lazada.livestream.fans.utils;

public class FansConstants {
    public static final String SELLER_ENV = "SELLER_SG-pre";
    public static final String FANS_LOG_TAG = "fansLog";
    public static final long MAX_ID = 999999999;

    public static final String ANCHOR_USER_ID_KEY = "anchor_user_id";
    public static final String GUEST_NAME = "Guest";
}
