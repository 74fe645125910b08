/*
 * Stand-in for the message SDK's EventType (no registry serves it): the kinds of data events.
 */
package com.taobao.message.common.inter.service.type;

public enum EventType {
    DataInitEventType, MessageChangedTypeNew, MessageChangedTypeUpdate, MessageChangedTypeDelete,
    NodeChangedTypeUpdate, NotificationEventType, SessionChangedTypeUpdate, SessionPreLoadType
}
