package com.taobao.qianniu.qap.bridge.api;

public class QAPNetworkApi extends com.taobao.qianniu.qap.bridge.BridgePlugin {}
