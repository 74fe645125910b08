/*
 * Stand-in for the message SDK's RippleMonitor (no registry serves it): registers the message store's monitor points.
 */
package com.taobao.message.ripple.db.dbmonitor;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.Collections;

public class RippleMonitor {
    public static void init() {
        MsgMonitor.register("im", "constant_sync2DB", Collections.<String>emptyList(), Collections.<String>emptyList());
    }
}
