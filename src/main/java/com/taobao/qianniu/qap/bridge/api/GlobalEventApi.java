package com.taobao.qianniu.qap.bridge.api;

public class GlobalEventApi extends com.taobao.qianniu.qap.bridge.BridgePlugin {}
