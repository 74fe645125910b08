package com.taobao.qianniu.qap.bridge.api;

public class EnvPlugin extends com.taobao.qianniu.qap.bridge.BridgePlugin {}
