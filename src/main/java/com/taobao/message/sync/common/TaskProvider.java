package com.taobao.message.sync.common;

public interface TaskProvider<T> {
}
