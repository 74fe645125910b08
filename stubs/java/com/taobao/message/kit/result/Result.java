/*
 * Stand-in for the message SDK's Result (not served by any registry): TODO.
 */
package com.taobao.message.kit.result;

public class Result<T> {
}
