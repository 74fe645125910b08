package com.taobao.message.sync.sdk.worker.task;

public interface IMergeTask<T> {
}
