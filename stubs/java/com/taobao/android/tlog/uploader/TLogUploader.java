/*
 * Stand-in for the TLog remote-log SDK (com.taobao.tao.log, com.taobao.android.tlog), which no registry
 * serves. Here log lines go to android.util.Log and, once TLogInitializer.init ran, to a local file
 * (<files>/tlog/tlog.log); an upload copies that file with its note into <files>/tlog_uploads/.
 */
package com.taobao.android.tlog.uploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;

public class TLogUploader {

    /**
     * Copies the log file and the note into a new folder under uploadRoot; returns that folder, or
     * null when nothing could be written.
     */
    public File upload(File logFile, File uploadRoot, String bizCode, String content) {
        File dir = new File(uploadRoot, String.valueOf(System.currentTimeMillis()));
        if (!dir.mkdirs()) {
            return null;
        }
        try (FileWriter w = new FileWriter(new File(dir, "content.txt"))) {
            w.write("bizCode=" + bizCode + "\n" + (content == null ? "" : content));
        } catch (Exception e) {
            return null;
        }
        if (logFile != null && logFile.isFile()) {
            try (InputStream in = new FileInputStream(logFile);
                 OutputStream out = new FileOutputStream(new File(dir, logFile.getName()))) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return dir;
    }
}
