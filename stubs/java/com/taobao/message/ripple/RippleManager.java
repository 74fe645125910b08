/*
 * Stand-in for the message SDK's RippleManager (no registry serves it): holds the app's store model converter.
 */
package com.taobao.message.ripple;

import com.taobao.message.ripple.listener.RippleModelConverter;

public class RippleManager {
    private static RippleModelConverter converter;

    public static void setRippleDatabaseModelConverter(RippleModelConverter c) {
        converter = c;
    }

    public static RippleModelConverter getRippleDatabaseModelConverter() {
        return converter;
    }
}
