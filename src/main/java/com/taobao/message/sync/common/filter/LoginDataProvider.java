package com.taobao.message.sync.common.filter;

public interface LoginDataProvider {
}
