/*
 * Stand-in for the company core library's build flags (no registry serves it): the debug test
 * entries are off, as in a release build.
 */
package com.zalnotra.core;

public class Config {
    public static boolean TEST_ENTRY = false;
}
