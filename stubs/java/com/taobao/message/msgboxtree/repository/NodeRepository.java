/*
 * Stand-in for the message SDK's NodeRepository (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.repository;

public interface NodeRepository {
}
