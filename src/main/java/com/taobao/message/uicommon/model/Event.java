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
    /** The kind of a list event given by number (BaseListWidget: 1 click, 2 long click, 3 pull at top, 4 load more). */
    public int id;

    public Event() {
    }

    public Event(String name) {
        this.name = name;
    }

    public Event(int id) {
        this.id = id;
    }

    public Event(int id, T object, Object arg0) {
        this.id = id;
        this.object = object;
        this.arg0 = arg0;
    }

    public Event(String name, T object) {
        this.name = name;
        this.object = object;
    }
}
