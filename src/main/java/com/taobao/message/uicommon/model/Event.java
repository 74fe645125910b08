package com.taobao.message.uicommon.model;

/**
 * A UI event passed from a view to its listeners: a name, an object of type T, up to three
 * extra arguments, and the type and content a data event carries.
 */
public class Event<T> {
    public String name;
    public T object;
    public Object arg0;
    public Object arg1;
    public Object arg2;
    public String type;
    public Object content;
    public String source;

    public Event() {
    }

    public Event(String name) {
        this.name = name;
    }

    public Event(String name, T object) {
        this.name = name;
        this.object = object;
    }
}
