package com.taobao.message.ripple.sync.task;

public class BaseMessageSyncTask {
}
