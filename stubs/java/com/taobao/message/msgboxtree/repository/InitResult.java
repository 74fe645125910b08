/*
 * Stand-in for the message SDK's InitResult (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.repository;

public class InitResult {
}
