package com.taobao.qianniu.qap.bridge.we;

public class CustomWebSocketModule extends com.taobao.weex.common.WXModule {}
