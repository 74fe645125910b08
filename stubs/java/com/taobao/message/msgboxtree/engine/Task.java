/*
 * Stand-in for the message SDK's Task (no registry serves it): one job for the message-box tree engine: a type, a node code and its data.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.code.Code;

public class Task<T> {
    private final int type;
    private final Code target;
    private final T data;

    private Task(int type, Code target, T data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    public static Task obtain(int type, Code target) {
        return new Task<>(type, target, null);
    }

    public static <T> Task<T> obtain(int type, Code target, T data) {
        return new Task<>(type, target, data);
    }

    public int getType() { return type; }
    public Code getTarget() { return target; }
    public T getData() { return data; }
}
