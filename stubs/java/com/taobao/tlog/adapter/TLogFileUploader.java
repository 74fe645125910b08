/* Stand-in for TLog's file-upload adapter: hands the log file and the upload's params on to the TLog uploader
 * stand-in, which keeps them under <files>/tlog_uploads/. */
package com.taobao.tlog.adapter;

import android.content.Context;

import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.TLogInitializer;

import java.io.File;
import java.util.Map;

public class TLogFileUploader {
    public static void uploadLogFile(Context context, String type, String bizCode, Map<String, String> extParams) {
        TLogUploader uploader = TLogInitializer.getInstance().getLogUploader();
        if (uploader == null) {
            uploader = new TLogUploader();
        }
        uploader.upload(TLogInitializer.getInstance().getLogFile(), new File(context.getFilesDir(), "tlog_uploads"),
                bizCode, "type=" + type + (extParams == null ? "" : "\n" + extParams));
    }
}
