/*
 * Stand-in for the message SDK's SessionDO (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

public class SessionDO {
}
