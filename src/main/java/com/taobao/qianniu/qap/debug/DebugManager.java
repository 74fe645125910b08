/*
 * Process-wide singleton that records debug state for Weex plugin debugging: which space and
 * plugin pairs are live-debugging, which are pending, and the dev server, host and port taken from
 * a debug link. Both sets use keys from buildKey, so each pair is checked and changed through the
 * same string. Static helpers map an android.util.Log level onto WXEnvironment.sLogLevel, and set
 * the remote debug proxy before calling WXSDKEngine.reload.
 */
package com.taobao.qianniu.qap.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.LogLevel;

import java.util.HashSet;
import java.util.Set;

/**
 * 管理调试（weex debug server）相关设置
 */
public final class DebugManager {
    @SuppressLint("StaticFieldLeak")
    private static DebugManager instance = new DebugManager();

    /**
     * Last level passed to setLogLevel, returned as-is by getLogLevel; starts at Log.ERROR.
     */
    private static int logLevel = Log.ERROR;

    private final Object sLock = new Object();

    /**
     * Keys from buildKey for pairs with debugging enabled; markPending skips pairs already in this
     * set.
     */
    private Set<String> debugSpaces;

    /**
     * Keys of pairs marked by markPending and cleared by unmarkPending.
     */
    private Set<String> pendingSpaces;

    private String devServer;
    private String host;
    private String port;

    private DebugManager() {
        debugSpaces = new HashSet<>();
        pendingSpaces = new HashSet<>();
        devServer = null;
        host = null;
        port = null;
    }

    /**
     * Maps Android log priorities onto Weex levels; anything above ERROR, e.g. Log.ASSERT (7),
     * turns Weex logging OFF, and anything below VERBOSE (2) gives ALL.
     */
    public static void setLogLevel(int level){
        logLevel = level;
        if(level == Log.VERBOSE){
            WXEnvironment.sLogLevel = LogLevel.VERBOSE;
        } else if(level == Log.DEBUG){
            WXEnvironment.sLogLevel = LogLevel.DEBUG;
        } else if(level == Log.INFO){
            WXEnvironment.sLogLevel = LogLevel.INFO;
        } else if(level == Log.WARN){
            WXEnvironment.sLogLevel = LogLevel.WARN;
        } else if(level == Log.ERROR){
            WXEnvironment.sLogLevel = LogLevel.ERROR;
        } else if(level > Log.ERROR){
            WXEnvironment.sLogLevel = LogLevel.OFF;
        } else{
            WXEnvironment.sLogLevel = LogLevel.ALL;
        }
    }

    public static int getLogLevel(){
        return logLevel;
    }

    public static DebugManager getInstance() {
        return instance;
    }

    /**
     * 仅在尚未设置proxy时设置，然后重新加载
     */
    public static void reloadWithProxy(Context context,String url){
        // A proxy URL that is already set wins over url; the debug server flag and the engine
        // reload happen either way.
        if(TextUtils.isEmpty(WXEnvironment.sRemoteDebugProxyUrl)){
            WXEnvironment.sRemoteDebugProxyUrl = url;
        }
        WXEnvironment.sDebugServerConnectable = true;
        WXSDKEngine.reload();
    }

    public boolean isDebugging(String spaceId, String pluginId) {
        return debugSpaces.contains(buildKey(spaceId, pluginId));
    }

    /**
     * No-op when the pair is already in debugSpaces.
     */
    public void markPending(String spaceId, String pluginId) {
        if (!isDebugging(spaceId, pluginId)) {
            pendingSpaces.add(buildKey(spaceId, pluginId));
        }
    }

    public void unmarkPending(String spaceId, String pluginId) {
        if (isPending(spaceId, pluginId)) {
            pendingSpaces.remove(buildKey(spaceId, pluginId));
        }
    }

    public boolean isPending(String spaceId, String pluginId) {
        if (pendingSpaces == null) {
            synchronized (sLock) {
                pendingSpaces = new HashSet<>();
            }
        }
        return pendingSpaces.contains(buildKey(spaceId, pluginId));
    }

    public void enableDebugging(String spaceId, String pluginId){
        if(!isDebugging(spaceId,pluginId)){
            debugSpaces.add(buildKey(spaceId,pluginId));
        }
    }

    public void disableDebugging(String spaceId, String pluginId){
        if(isDebugging(spaceId, pluginId)){
            debugSpaces.remove(buildKey(spaceId,pluginId));
        }
    }

    /**
     * Null or empty input is stored as "", so getDevServer returns null only before the first
     * call.
     */
    public void setDevServer(@Nullable String devserver){
        if(TextUtils.isEmpty(devserver)){
            devServer = "";
        } else {
            devServer = devserver;
        }
    }

    @Nullable
    public String getDevServer(){
        return devServer;
    }

    /**
     * An empty ip clears both host and port to "" whatever port holds; with an ip, an empty port
     * still becomes "".
     */
    public void setHostAndPort(@Nullable String ip,@Nullable String port){
        if(TextUtils.isEmpty(ip)){
            host = "";
            this.port = "";
        } else {
            host = ip;
            if(TextUtils.isEmpty(port)){
                this.port = "";
            } else {
                this.port = port;
            }
        }
    }

    @Nullable
    public String getHost(){
        return host;
    }

    @Nullable
    public String getPort(){
        return port;
    }

    /**
     * Joins the ids with an underscore, e.g. ("123", "456") gives "123_456"; a null id appears as
     * the text null.
     */
    private String buildKey(String spaceId,String pluginId){
        return spaceId + "_" + pluginId;
    }
}
