package com.taobao.qianniu.qap.bridge.api;

/**
 * Global event centre ("QAPGlobalEventCenter"): the app event centre on the one action every
 * plug-in listens to, so events such as LocaleChange reach all pages.
 */
public class GlobalEventApi extends AppEventApi {
    public static final String BROADCAST_ACTION_GLOBAL = "com.taobao.qianniu.qap.broadcast.action_global";

    @Override
    protected String genBroadcastAction() {
        return BROADCAST_ACTION_GLOBAL;
    }
}
