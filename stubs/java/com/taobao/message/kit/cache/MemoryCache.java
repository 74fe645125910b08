/*
 * Stand-in for the message SDK's MemoryCache (not served by any registry): TODO.
 */
package com.taobao.message.kit.cache;

public class MemoryCache<T, K> {
}
