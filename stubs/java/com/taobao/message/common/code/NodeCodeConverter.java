/*
 * Stand-in for the message SDK's NodeCodeConverter (not served by any registry): TODO.
 */
package com.taobao.message.common.code;

public class NodeCodeConverter {
}
