/*
 * Stand-in for the message SDK's ForeverMemoryCache (not served by any registry): TODO.
 */
package com.taobao.message.kit.cache;

public class ForeverMemoryCache<T, K> {
}
