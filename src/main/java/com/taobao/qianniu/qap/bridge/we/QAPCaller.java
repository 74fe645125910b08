package com.taobao.qianniu.qap.bridge.we;

public class QAPCaller extends com.taobao.weex.common.WXModule {}
