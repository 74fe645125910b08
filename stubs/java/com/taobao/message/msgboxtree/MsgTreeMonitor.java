/*
 * Stand-in for the message SDK's MsgTreeMonitor (no registry serves it): registers the message-box tree's monitor points.
 */
package com.taobao.message.msgboxtree;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.Collections;

public class MsgTreeMonitor {
    public static void init() {
        MsgMonitor.register("im", "query_treeinfo", Collections.<String>emptyList(), Collections.<String>emptyList());
    }
}
