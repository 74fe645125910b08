/*
 * Groups fixed string constants for events: an id, a type, a package name and a local event name.
 */
package com.sc.lazada.core;

public class EventConstants {
    public static final String EVENT_ID = "100001";
    public static final String EVENT_TYPE = "10";
    public static final String EVENT_PACKAGE = "com.sc.lazada.event";

    public static final String LOCAL_EVENT_NAME = "local_event";
}
