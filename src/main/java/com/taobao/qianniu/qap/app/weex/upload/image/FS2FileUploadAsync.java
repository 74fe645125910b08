/*
 * Uploads one local file to a fixed URL as a multipart/form-data POST, blocking the calling thread
 * until the server replies. uploadFile records the path and runs doUpload, which classifies the
 * file by extension and size, writes scene and name text parts and then the file bytes, and reads
 * back the response body. An optional UploadListener gets the fraction sent after each chunk.
 * cancel(), callable from another thread, sets a flag that doUpload checks between steps so the
 * upload stops and returns null.
 */
package com.taobao.qianniu.qap.app.weex.upload.image;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class FS2FileUploadAsync {
    private String uploadUrl = "";
    private UploadListener listener = null;
    /**
     * Written by cancel() and read by the uploading thread, hence volatile; nothing resets it, so
     * once it is set every later doUpload on this instance returns null.
     */
    private volatile boolean cancelled;
    private int state;
    private String mFilePath;


    public FS2FileUploadAsync(String url, UploadListener listener) {
        this.uploadUrl = url;
        this.listener = listener;
    }

    /**
     * Receives progress as the fraction of file bytes written so far, from 0 to 1.
     */
    public interface UploadListener {
        //进度返回
        void onProgress(float progress);
    }

    public String uploadFile(String pathName) {
        this.mFilePath = pathName;
        return doUpload(pathName);

    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Reads the path from mFilePath rather than params, so uploadFile must set it first. Returns
     * null for a missing, unsupported, oversized or cancelled file, the body text on a 200 reply,
     * and null if an IOException occurs.
     */
    protected String doUpload(Object... params) {
        String resp = null;
        // A random UUID boundary makes it unlikely that the delimiter appears inside the file
        // bytes.
        final String boundary = UUID.randomUUID().toString();
        final String[] array;
        final String fileName = mFilePath;
        final long fileSize;
        File uFile = new File(fileName);
        if (!uFile.exists()) {
            return null;
        }
        fileSize = uFile.length();
        String scene = "";
        String fileType = "";
        // Takes the text after the last dot, so "photo.JPG" gives "JPG", which is then matched
        // ignoring case; a name with no dot yields the whole name, since lastIndexOf returns -1.
        final String ext = uFile.getName().substring(uFile.getName().lastIndexOf('.') + 1);
        // Document extensions are tried before image ones, so an extension in both lists uses the
        // document rule and its limit of 5242880 bytes (strictly less than).
        array = IDocumentFileRule.extensions;
        for (String str : array) {
            if (str.equalsIgnoreCase(ext)) {
                if (fileSize < 5 * 1024 * 1024) {
                    scene = "rfqFileRule";
                    fileType = "default";
                } else {
                    //超5M
                    return null;
                }
                break;
            }

        }
        if (scene.length() == 0) {
            String[] imageSuffixs = IImageFileRule.extensions;
            for (String suffix : imageSuffixs) {
                if (suffix.equalsIgnoreCase(ext)) {
                    // Images must be under 1048576 bytes, so a file of exactly 1 MB is refused.
                    if (fileSize < 1024 * 1024) {
                        scene = "rfqMediaImageRule";
                        fileType = "image";
                    } else {
                        //超1M
                        return null;
                    }
                    break;
                }
            }
        }
        if (scene.length() == 0) {
            //不支持类型(不是图片也不是文件)
            return null;
        }
        if (cancelled) {
            return null;
        }
        String line_end = "\r\n";
        String two_hyphens = "--";

        URL url = null;
        HttpURLConnection connection = null;
        BufferedOutputStream dos = null;
        InputStream inputStream = null;
        byte[] buffer;

        BufferedInputStream is = null;
        BufferedReader br = null;

        try {
            url = new URL(uploadUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setReadTimeout(60 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            StringBuilder sb = new StringBuilder();
            sb.append(two_hyphens + boundary + line_end);
            sb.append("Content-Disposition: form-data; name=\"scene\"" + line_end);
            sb.append("Content-Type: text/plain; charset=" + "UTF-8" + line_end);
            sb.append("Content-Transfer-Encoding: 8bit" + line_end);
            sb.append(line_end);
            sb.append(scene + line_end);

            sb.append(two_hyphens + boundary + line_end);
            sb.append("Content-Disposition: form-data; name=\"name\"" + line_end);
            sb.append("Content-Type: text/plain; charset=" + "UTF-8" + line_end);
            sb.append("Content-Transfer-Encoding: 8bit" + line_end);
            sb.append(line_end);
            sb.append(uFile.getName() + line_end);
            if(cancelled) return null;
            dos = new BufferedOutputStream(connection.getOutputStream());
            dos.write(sb.toString().getBytes());
            if (uFile.exists()) {
                sb.setLength(0);
                sb.append(two_hyphens + boundary + line_end);
                sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + uFile.getName() + "\"" + line_end);
                sb.append("Content-Type: " + fileType + "; charset=" + "UTF-8" + line_end);
                sb.append(line_end);
                dos.write(sb.toString().getBytes());
                inputStream = new FileInputStream(uFile);
                int size = 0;
                long uploaded = 0L;
                float progress;
                long total = uFile.length();
                // Reads in 100 KB chunks; for a 256000-byte file whose reads fill the buffer,
                // progress reports 0.4, 0.8 and then 1.0.
                buffer = new byte[1024 * 100];
                // For an empty file the first read returns -1, so total is never used as a divisor
                // when it is zero.
                while ((size = inputStream.read(buffer)) != -1) {
                    // Returning here still runs the finally block, which closes the streams and
                    // disconnects without writing the closing boundary.
                    if(cancelled) return null;
                    dos.write(buffer, 0, size);
                    uploaded += size;
                    if (listener != null) {
                        progress = (float) (uploaded * 1.0 / total);
                        listener.onProgress(progress);
                    }
                }
                // The CRLF ends the file part, and the boundary followed by two hyphens ends the
                // whole multipart body.
                dos.write(line_end.getBytes());
                String end_line = two_hyphens + boundary + two_hyphens + line_end;
                dos.write(end_line.getBytes());

                dos.flush();
            } else {
                return null;
            }
            // Waits for the server's status after the body has been flushed; an IOException here
            // or earlier leaves resp null.
            int resultCode = connection.getResponseCode();
            StringBuilder mTmpSB = new StringBuilder();
            mTmpSB.setLength(0);
            if (resultCode == HttpURLConnection.HTTP_OK) {
                is = new BufferedInputStream(connection.getInputStream());
                br = new BufferedReader(new InputStreamReader(is, "utf-8"), 8 * 1024);
                String line = null;

                // readLine strips line endings, so each line is rejoined with \n, which also
                // leaves a trailing \n after the last line.
                while ((line = br.readLine()) != null) {
                    mTmpSB.append(line).append("\n");
                }
            }
            // a non-200 response yields an empty string rather than null
            resp = mTmpSB.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each resource is closed in its own try, so a failure closing one does not skip the
            // others; disconnect runs last.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resp;
    }

}
