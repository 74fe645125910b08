/*
 * Stand-in for the message SDK's DataInfo (not served by any registry): TODO.
 */
package com.taobao.message.common.inter.service.listener;

public class DataInfo {
}
