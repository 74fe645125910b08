/*
 * Posts the upload to JobLauncher as a job named "uploadTlog", so the caller returns at once. The
 * job takes the initializer's uploader, or a new one when none is set. It passes the current log
 * file and a "tlog_uploads" folder under the app's files directory, then logs the folder returned
 * or a failure.
 */
package com.sc.lazada.log;

import com.sc.lazada.core.job.JobLauncher;
import com.sc.lazada.kit.context.AppContext;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.TLogInitializer;

import java.io.File;

/**
 * Sends the remote-log files, with a feedback id and text, through the log uploader in the
 * background.
 */
public class FeedbackUploader {

    public static void uploadTlogFiles(final String feedbackId, final String content) {
        JobLauncher.post(new Runnable() {
            @Override
            public void run() {
                TLogUploader uploader = TLogInitializer.getInstance().getLogUploader();
                if (uploader == null) {
                    uploader = new TLogUploader();
                }
                File root = new File(AppContext.getContext().getFilesDir(), "tlog_uploads");
                File dir = uploader.upload(TLogInitializer.getInstance().getLogFile(), root, feedbackId, content);
                LazadaLog.i("FeedbackUploader", "log upload " + (dir != null ? "kept in " + dir : "failed"));
            }
        }, "uploadTlog");
    }
}
