package com.taobao.message.sync.sdk.model;

public class SyncModelConverter {
}
