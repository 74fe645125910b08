/*
 * Stand-in for the message SDK's SessionRepository (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.repository;

public class SessionRepository {
}
