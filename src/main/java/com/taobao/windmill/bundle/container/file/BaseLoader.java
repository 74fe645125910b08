/*
 * Defines the contract for reading an app package's files as strings, keeping the Android context
 * and the package source of type T that subclasses read from.
 */
package com.taobao.windmill.bundle.container.file;

import android.content.Context;

public abstract class BaseLoader<T> {

    protected Context mContext;
    protected T source;

    public BaseLoader(Context context, T file) {
        mContext = context;
        source = file;
    }

    public abstract String loadAppConfig();

    public abstract String loadAppJs();

    public abstract String loadLibJs();

    public abstract String loadAppInfo();

    public abstract String loadConfig(String type);

    public abstract String loadFile(String path);

    public abstract String getFilePath(String path);

}
