package com.taobao.windmill.service;

/**
 * Server environment of the host app.
 */
public interface IWMLEnvService {
    EnvType getEnv();

    String getUpdateUrl();

    enum EnvType {
        ONLINE,
        PREVIEW,
        DAILY
    }
}
