/*
 * Stand-in for the message SDK's MsgKitTimeUtil (no registry serves it): the SDK's clock.
 */
package com.taobao.message.kit.monitor;

import com.taobao.message.kit.util.TimeStamp;

public class MsgKitTimeUtil {
    public static long getCurrentTimeStamp() {
        return TimeStamp.getCurrentTimeStamp();
    }
}
