package com.taobao.qianniu.qap.bridge.we;

public class QAPDialogModule extends com.taobao.weex.common.WXModule {}
