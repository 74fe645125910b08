package com.taobao.qianniu.qap.bridge.api;

public class QAPOrientationApi extends com.taobao.qianniu.qap.bridge.BridgePlugin {}
