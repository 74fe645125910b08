/*
 * Stand-in for the message SDK's BaseTask (not served by any registry): TODO.
 */
package com.taobao.message.sync.executor.inter;

public class BaseTask {
}
