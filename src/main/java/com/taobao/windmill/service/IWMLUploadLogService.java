/*
 * Uploads the log file with a map of extra string parameters.
 */
package com.taobao.windmill.service;

import android.content.Context;

import java.util.Map;

/**
 * Uploads the log file.
 */
public interface IWMLUploadLogService {
    void uploadLogFile(Context context, Map<String, String> extParams);
}
