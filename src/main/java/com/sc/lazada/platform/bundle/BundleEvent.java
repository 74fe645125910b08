/*
 * Mutable event record handed to every bundle: what holds one of the EVENT_ codes, userId is
 * filled for login and logout, and arg1/arg2 carry event-specific payloads.
 */
package com.sc.lazada.platform.bundle;

/**
 * The bundle event.
 */
public class BundleEvent {

    public static final int EVENT_APP_CREATE = 1000;
    public static final int EVENT_LOGIN = 1010;
    public static final int EVENT_LOGOUT = 1011;
    public static final int EVENT_SWITCH_LANGUAGE = 1020;
    public static final int EVENT_BOOT_UPGRADE_DB = 1030;
    public static final int EVENT_TASK_INIT = 1040;

    public int what;
    public String userId;
    public Object arg1;
    public Object arg2;
}
