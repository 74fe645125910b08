package com.taobao.message.platform.dataprovider;

public class IChatInfo {
}
