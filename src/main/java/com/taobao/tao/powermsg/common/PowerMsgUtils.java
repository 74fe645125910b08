/*
 * Declares no members; the private constructor blocks instantiation.
 */
package com.taobao.tao.powermsg.common;

public final class PowerMsgUtils {
    private PowerMsgUtils() {}
}
