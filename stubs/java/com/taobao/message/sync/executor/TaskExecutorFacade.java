/*
 * Stand-in for the message SDK's TaskExecutorFacade (not served by any registry): TODO.
 */
package com.taobao.message.sync.executor;

public class TaskExecutorFacade {
}
