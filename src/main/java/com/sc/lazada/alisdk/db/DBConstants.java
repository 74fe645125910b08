/*
 * Provides the database authority and file name, both derived from KitConstants at class load, and
 * schema version 1.
 */
package com.sc.lazada.alisdk.db;

import com.sc.lazada.kit.KitConstants;

public class DBConstants {
    public static final String AUTHORITY;
    public static final String DB_NAME;
    public static final int DB_VERSION = 1;

    static {
        AUTHORITY = KitConstants.getHost();
        DB_NAME = KitConstants.getScheme() + ".db";
    }
}
