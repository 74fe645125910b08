package com.taobao.message.sync.sdk.model;

import com.alibaba.fastjson.JSON;

/**
 * Parses a pushed sync message (JSON) into its model; null when it can't be read.
 */
public class SyncModelConverter {
    public static <T extends BaseSyncModel> T convert(String data, Class<T> clazz) {
        try {
            return JSON.parseObject(data, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
