/*
 * Stand-in for the message SDK's SaveDraftData (not served by any registry): TODO.
 */
package com.taobao.message.platform.task.action.data;

public class SaveDraftData {
}
