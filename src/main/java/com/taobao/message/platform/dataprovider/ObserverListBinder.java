package com.taobao.message.platform.dataprovider;

public class ObserverListBinder<T, K> {
}
