/*
 * Uploads log files through TLogFileUploader, passing the fixed strings ERROR and mini_app_log
 * along with the caller's extra parameters.
 */
package com.taobao.windmill.service;

import android.content.Context;

import com.taobao.tlog.adapter.TLogFileUploader;

import java.util.Map;

public class UploadLogServiceImpl implements IWMLUploadLogService {
    @Override
    public void uploadLogFile(Context context, Map<String, String> extParams) {
        TLogFileUploader.uploadLogFile(context,"ERROR","mini_app_log",extParams);
    }
}
