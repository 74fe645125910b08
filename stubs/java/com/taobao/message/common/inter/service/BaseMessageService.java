/*
 * Stand-in for the message SDK's BaseMessageService (not served by any registry): TODO.
 */
package com.taobao.message.common.inter.service;

public class BaseMessageService {
}
