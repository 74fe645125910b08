package com.taobao.message.sync.sdk.model.body;

public class CommandSyncMsgBody {
}
