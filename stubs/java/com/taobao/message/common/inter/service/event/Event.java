/*
 * Stand-in for the message SDK's service Event (no registry serves it): a data event the SDK posts on an identity's event channel (type, name, content, args).
 */
package com.taobao.message.common.inter.service.event;

public class Event<T> {
    public String type;
    public String name;
    public T content;
    public Object arg0;
    public Object arg1;
    public Object arg2;

    public Event() {
    }

    public Event(String type, String name, T content) {
        this.type = type;
        this.name = name;
        this.content = content;
    }

    public static <T> Event<T> obtain(String type, String name, T content) {
        return new Event<>(type, name, content);
    }
}
