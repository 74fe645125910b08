package com.taobao.qianniu.qap.bridge.we;

public class NavigatorBarModuleAdapter {}
