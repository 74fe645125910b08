package com.taobao.qianniu.qap.adapter;

import com.alibaba.fastjson.JSONArray;
import com.taobao.qianniu.qap.plugin.QAPApp;

/**
 * Server-pushed per-plug-in settings: downgrade rules and the container activity to use.
 */
public interface IQAPAppPushAdapter {
    JSONArray getDowngradeInfo(QAPApp app);

    Class<?> getContainerClass(QAPApp app);
}
