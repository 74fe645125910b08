/*
 * Stand-in for the message SDK's ForeverMemoryCache (no registry serves it): a memory cache whose entries never expire.
 */
package com.taobao.message.kit.cache;

public class ForeverMemoryCache<K, V> extends MemoryCache<K, V> {
}
