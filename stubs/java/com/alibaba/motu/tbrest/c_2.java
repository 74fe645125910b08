// Stand-in for the Motu crash-report REST sender (SendService, obfuscated as c_2; no registry serves
// it). Here it keeps the settings it is given (app id, key, version, channel, user) and sends nothing.
package com.alibaba.motu.tbrest;

import android.content.Context;

public class c_2 {
    private static final c_2 instance = new c_2();

    public Context context;
    public String appId;
    public String appKey;
    public String appVersion;
    public String channel;
    public String userNick;

    public static c_2 gb() {
        return instance;
    }

    public void a(Context context, String appId, String appKey, String appVersion, String channel, String userNick) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
    }
}
