/*
 * Stand-in for the message SDK's MessageType (no registry serves it): what a list item wraps.
 */
package com.taobao.message.common.inter.service.type;

public enum MessageType {
    Message, Session
}
