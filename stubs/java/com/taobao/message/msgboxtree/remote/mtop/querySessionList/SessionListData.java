/*
 * Stand-in for the message SDK's SessionListData (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

public class SessionListData {
}
