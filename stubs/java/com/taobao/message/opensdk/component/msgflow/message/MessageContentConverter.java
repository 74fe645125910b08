/*
 * Stand-in for the message SDK's MessageContentConverter (no registry serves it): turns a message's data map (and its local data) into the content its view binds.
 */
package com.taobao.message.opensdk.component.msgflow.message;

import java.util.Map;

public interface MessageContentConverter<T> {
    Object convert(Map content, Map context);
}
