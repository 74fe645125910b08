/*
 * Checks for and loads worker scripts by name, optionally with a URL, either returning the script
 * text directly or handing it to a callback.
 */
package com.taobao.windmill.service;

/**
 * Loads the container's worker scripts from the package cache or the network.
 */
public interface IWMLLoadLocalJsService {
    boolean isLocalJsFileExist(String jsName);

    boolean isLocalJsFileExist(String jsName, String url);

    String getJsFileInStreamInSync(String jsName);

    String getJsFileInStreamInSync(String jsName, String url);

    void getJsFileInStreamInAsync(String jsName, String url, LoadJsCallback callback);

    void getJsFileInStreamInAsync(String jsName, LoadJsCallback callback);

    String getJsFileInSimpleHttpMode(String jsName);

    String getJsFileInSimpleHttpMode(String jsName, String url);

    /**
     * Receives the loaded script text as one string.
     */
    interface LoadJsCallback {
        void onResponse(String js);
    }
}
