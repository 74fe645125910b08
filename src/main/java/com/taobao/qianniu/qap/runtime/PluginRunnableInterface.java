/*
 * Contract for something that can be launched. start runs it with a Context and may fail with
 * parse, registration, JSON or start errors. The getters describe it, and getType returns its
 * PluginSource.
 */
package com.taobao.qianniu.qap.runtime;

import android.content.Context;

import com.taobao.qianniu.qap.exceptions.QAPJsonException;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.exceptions.StartAppException;

import org.json.JSONException;

/**
 * 可以被运行的程序
 */
public interface PluginRunnableInterface<T extends PluginSource> {

    void start(Context context) throws QAPJsonException, RegisterAppException, JSONException, StartAppException;

    T getType();

    String getName();

    long getUniqueID();

    String getAppkey();

    String getPage();

}
