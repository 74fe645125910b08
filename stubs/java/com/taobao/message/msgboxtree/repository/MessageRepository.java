/*
 * Stand-in for the message SDK's MessageRepository (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.repository;

public class MessageRepository {
}
