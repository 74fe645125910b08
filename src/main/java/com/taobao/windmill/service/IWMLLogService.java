package com.taobao.windmill.service;

/**
 * Log output of the container.
 */
public interface IWMLLogService {
    void logd(String tag, String msg);

    void logi(String tag, String msg);

    void logw(String tag, String msg);

    void loge(String tag, String msg);
}
