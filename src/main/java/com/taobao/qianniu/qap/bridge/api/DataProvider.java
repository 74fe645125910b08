package com.taobao.qianniu.qap.bridge.api;

public class DataProvider extends com.taobao.qianniu.qap.bridge.BridgePlugin {}
