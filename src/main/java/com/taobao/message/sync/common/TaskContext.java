package com.taobao.message.sync.common;

public class TaskContext {
}
