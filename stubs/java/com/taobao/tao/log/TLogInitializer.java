/*
 * Stand-in for the TLog remote-log SDK (com.taobao.tao.log, com.taobao.android.tlog), which no registry
 * serves. Here log lines go to android.util.Log and, once TLogInitializer.init ran, to a local file
 * (<files>/tlog/tlog.log); an upload copies that file with its note into <files>/tlog_uploads/.
 */
package com.taobao.tao.log;

import android.content.Context;

import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TLogInitializer {
    private static final TLogInitializer sInstance = new TLogInitializer();

    private File logFile;
    private String deviceId;
    private String userNick;
    private TLogUploader uploader;
    private TLogMessage messageSender;

    public static TLogInitializer getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context, String deviceId, String userNick) {
        File dir = new File(context.getFilesDir(), "tlog");
        dir.mkdirs();
        logFile = new File(dir, "tlog.log");
        this.deviceId = deviceId;
        this.userNick = userNick;
    }

    public synchronized File getLogFile() {
        return logFile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setLogUploader(TLogUploader uploader) {
        this.uploader = uploader;
    }

    public TLogUploader getLogUploader() {
        return uploader;
    }

    public void setMessageSender(TLogMessage messageSender) {
        this.messageSender = messageSender;
    }

    synchronized void write(LogLevel level, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        try (FileWriter w = new FileWriter(logFile, true)) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            w.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (Exception ignored) {
        }
    }
}
