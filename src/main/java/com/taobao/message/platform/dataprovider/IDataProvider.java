package com.taobao.message.platform.dataprovider;

public interface IDataProvider {
}
