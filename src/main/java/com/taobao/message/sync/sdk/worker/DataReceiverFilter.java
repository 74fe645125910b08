package com.taobao.message.sync.sdk.worker;

public class DataReceiverFilter {
}
