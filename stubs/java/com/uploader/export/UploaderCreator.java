/* Stand-in for the Uploader SDK (the maker's file upload service, no registry serves it): an upload copies the file
 * into a local folder (<files>/uploads/<bizType>/) and reports its file URL as the uploaded URL and the stored
 * file's name as its media file id (x-arup-biz-ret). */
package com.uploader.export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class UploaderCreator {
    private static final UploaderCreator sInstance = new UploaderCreator();
    private static Context sContext;

    public static UploaderCreator get() {
        return sInstance;
    }

    /** The folder uploads are kept in is under this context's files dir (the app's, once set). */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Unlike the real uploader, which sends the file to the upload service, this stub always
     * returns true at once and copies the file on a new thread. Success reports a fixed
     * response_code of 200 and the copy's file URI as x-arup-file-url. Any failure, a missing file
     * included, comes back as code -1 through the handler, or through the main looper when none is
     * given.
     */
    public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
        final Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File src = new File(task.getFilePath());
                if (!src.exists()) {
                    post(h, new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(task, new TaskError("-1", "!file.exists() " + src.getPath()));
                        }
                    });
                    return;
                }
                try {
                    File base = sContext != null ? sContext.getFilesDir() : src.getParentFile();
                    File dir = new File(base, "uploads/" + task.getBizType());
                    dir.mkdirs();
                    final File dest = new File(dir, System.currentTimeMillis() + "_" + src.getName());
                    try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    post(h, new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(task, new ITaskResult() {
                                @Override
                                public String getFileUrl() {
                                    return dest.toURI().toString();
                                }

                                @Override
                                public String getBizResult() {
                                    return null;
                                }

                                @Override
                                public Map<String, String> getResult() {
                                    Map<String, String> result = new HashMap<>();
                                    result.put("response_code", "200");
                                    result.put("x-arup-file-url", dest.toURI().toString());
                                    result.put("x-arup-biz-ret", "{\"mediaCloudFileId\":\"" + dest.getName() + "\"}");
                                    return result;
                                }
                            });
                        }
                    });
                } catch (final Exception e) {
                    post(h, new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(task, new TaskError("-1", String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        }).start();
        return true;
    }

    private static void post(Handler h, Runnable r) {
        h.post(r);
    }
}
