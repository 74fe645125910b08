/*
 * Stand-in for the message SDK's RemindClearData (not served by any registry): TODO.
 */
package com.taobao.message.platform.task.compute.remind.data;

public class RemindClearData {
}
