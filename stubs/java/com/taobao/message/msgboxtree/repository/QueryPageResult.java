/*
 * Stand-in for the message SDK's QueryPageResult (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.repository;

public class QueryPageResult {
}
