package com.taobao.qianniu.qap.bridge.we;

public class QAPLocationModule extends com.taobao.weex.common.WXModule {}
