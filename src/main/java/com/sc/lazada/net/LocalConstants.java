/*
 * Holds string constants for a local URI scheme and path prefix.
 */
package com.sc.lazada.net;

public class LocalConstants {

  public static final String LOCAL_SCHEME = "jdylocal";

  public static final String LOCAL_PATH_PREFIX = "file://localpath=";
}
