/*
 * Holds the opened mini-app URL and hands it out as the one parameter named url.
 */
package com.taobao.windmill.bundle.network.request.footprint;

import com.taobao.windmill.bundle.network.RequestParams;

import java.util.HashMap;

/**
 * Parameters of the footprint call: the opened mini-app URL.
 */
public class AddFootprintParams extends RequestParams {
    private final String url;

    public AddFootprintParams(String url) {
        this.url = url;
    }

    @Override
    public HashMap<String, String> toParamMap() {
        // Each call builds a new map; a null url stays in it as a null value.
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        return map;
    }
}
