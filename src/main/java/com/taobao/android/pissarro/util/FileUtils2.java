/*
 * Deletes a file or a whole directory tree, and reads a file's full text in a named charset or the
 * platform default. Deletion recurses depth-first so children go before their parent, and reading
 * reports any failure by returning null instead of throwing.
 */
package com.taobao.android.pissarro.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class FileUtils2 {

    public static void deleteFile(File path) {
        if (path.isDirectory()) {
            // listFiles can return null on an I/O error, hence the check; children are removed
            // first because a non-empty directory cannot be deleted.
            File[] childFile = path.listFiles();
            if (childFile != null) {
                for (int i = 0; i < childFile.length; i++) {
                    deleteFile(childFile[i]);
                }
            }
        }
        path.delete();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // A missing path is skipped without any error.
        if (file.exists()) {
            deleteFile(file);
        }
    }

    public static String readFile(File f, String charset) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            // available() only sets the builder's starting capacity as an estimate; it does not
            // limit how much is read.
            StringBuilder sb = new StringBuilder(fis.available());
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, charset));

            char[] buf = new char[2048];
            int r;

            while ((r = reader.read(buf)) > 0) {
                sb.append(buf, 0, r);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing file or an unknown charset name, ends here with null.
            return null;
        } finally {
            // Closes the raw stream even when an exception skipped reader.close() above.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readFileDefaultCharset(File f) {
        return readFile(f, Charset.defaultCharset().name());
    }

}
