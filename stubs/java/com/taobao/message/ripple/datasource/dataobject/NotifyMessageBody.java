/*
 * Stand-in for the message SDK's NotifyMessageBody (not served by any registry): TODO.
 */
package com.taobao.message.ripple.datasource.dataobject;

public class NotifyMessageBody {
}
