package com.taobao.message.msgboxtree.helper;

public interface Selector {
}
