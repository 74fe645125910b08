package com.taobao.qianniu.qap.bridge.api;

public class QAPNavigatorApi extends com.taobao.qianniu.qap.bridge.BridgePlugin {}
