/*
 * Stand-in for the message SDK's QueryNodeListData (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.remote;

public class QueryNodeListData {
}
