package com.taobao.qianniu.qap.bridge.we;

public class WXOpenIntentModule extends com.taobao.weex.common.WXModule {}
