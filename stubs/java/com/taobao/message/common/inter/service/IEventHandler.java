/*
 * Stand-in for the message SDK's IEventHandler (not served by any registry): TODO.
 */
package com.taobao.message.common.inter.service;

public interface IEventHandler {
}
