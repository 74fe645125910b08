/*
 * Stand-in for the message SDK's BaseTaskFactory (not served by any registry): TODO.
 */
package com.taobao.message.sync.executor.inter;

public interface BaseTaskFactory {
}
