/*
 * Stand-in for the message SDK's DefalutScheduler (not served by any registry): TODO.
 */
package com.taobao.message.kit.core;

public class DefalutScheduler {
}
