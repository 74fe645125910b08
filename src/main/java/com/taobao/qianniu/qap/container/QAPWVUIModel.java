package com.taobao.qianniu.qap.container;

import android.content.Context;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

/**
 * The container's default web-view UI model (error view / loading flag over the web view).
 */
public class QAPWVUIModel extends WVUIModel {
    public QAPWVUIModel(Context context, View webView) {
        super(context, webView);
    }
}
