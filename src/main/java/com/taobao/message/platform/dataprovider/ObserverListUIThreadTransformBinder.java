package com.taobao.message.platform.dataprovider;

public class ObserverListUIThreadTransformBinder<T, K> {
}
