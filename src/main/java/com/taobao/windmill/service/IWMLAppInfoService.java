/*
 * Gives the instance type for a code id and the app config as JSON.
 */
package com.taobao.windmill.service;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * Information about the running mini-app.
 */
public interface IWMLAppInfoService {
    int getAppInstanceType(String codeId);

    JSONObject getAppConfig(Context context);
}
