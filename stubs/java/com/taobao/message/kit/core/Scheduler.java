/*
 * Stand-in for the message SDK's Scheduler (not served by any registry): TODO.
 */
package com.taobao.message.kit.core;

public interface Scheduler {
}
