/*
 * Stand-in for the message SDK's QueryTreeInfoData (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.remote;

public class QueryTreeInfoData {
}
