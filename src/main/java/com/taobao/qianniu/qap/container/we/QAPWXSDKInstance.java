package com.taobao.qianniu.qap.container.we;

public class QAPWXSDKInstance extends com.taobao.weex.WXSDKInstance {}
