/*
 * Holds the target page URL, app id, environment type and version, and copies all four into a
 * fresh map under keys of the same names.
 */
package com.taobao.windmill.bundle.network.request.safe;

import com.taobao.windmill.bundle.network.RequestParams;

import java.util.HashMap;

/**
 * Parameters of the navigation safety check: the target page, app, environment and version.
 */
public class SafeInfoRequestParams extends RequestParams {
    /**
     * Set once in the constructor and never changed; nulls are kept as given.
     */
    private final String pageUrl;
    private final String appId;
    private final String envType;
    private final String version;

    public SafeInfoRequestParams(String pageUrl, String appId, String envType, String version) {
        this.pageUrl = pageUrl;
        this.appId = appId;
        this.envType = envType;
        this.version = version;
    }

    @Override
    public HashMap<String, String> toParamMap() {
        // All four keys are always present, even when a value is null, since HashMap stores null
        // values.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageUrl", pageUrl);
        map.put("appId", appId);
        map.put("envType", envType);
        map.put("version", version);
        return map;
    }
}
