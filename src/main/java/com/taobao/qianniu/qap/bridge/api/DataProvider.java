package com.taobao.qianniu.qap.bridge.api;

import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.utils.Md5Utils;

/**
 * Page data of plug-ins ("QAPDataProvider"): the session data a plug-in's pages keep in memory.
 */
public class DataProvider extends BridgePlugin {

    /** Drops the session data of the plug-in the page belongs to (same key as SessionStorage). */
    public static void clearPageData(String spaceId, String appId, String pageValue) {
        SessionCache.remove(Md5Utils.getMD5String(spaceId + appId));
    }
}
