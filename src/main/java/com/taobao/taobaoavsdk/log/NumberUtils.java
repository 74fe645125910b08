package com.taobao.taobaoavsdk.log;

/**
 * Number parsing for config values; callers catch what a bad value throws and keep their default.
 */
public class NumberUtils {

    public static int parseInt(String s) {
        return Integer.parseInt(s.trim());
    }
}
