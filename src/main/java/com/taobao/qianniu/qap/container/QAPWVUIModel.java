package com.taobao.qianniu.qap.container;

public class QAPWVUIModel extends android.taobao.windvane.webview.WVUIModel {}
