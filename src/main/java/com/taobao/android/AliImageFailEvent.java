package com.taobao.android;

/**
 * An image load that failed.
 */
public interface AliImageFailEvent {
}
