/*
 * Integer ids for the three environments; both the saved preference and the dialog positions use
 * these values.
 */
package com.sc.lazada.kit.env;

public class EnvType {

    public static final int ONLINE = 0;
    public static final int PRE_ONLINE = 1;

    public static final int DAILY = 2;
}
