package com.taobao.message.sync.common;

public interface TaskFilter<T> {
}
