/*
 * Stand-in for the message SDK's NotifyMessageBody (no registry serves it): the body of a system
 * notification message, its text.
 */
package com.taobao.message.ripple.datasource.dataobject;

public class NotifyMessageBody {
    public String content;
}
