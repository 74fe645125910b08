/*
 * Drains an InputStream into a byte array in 4096-byte chunks and closes the stream in every case,
 * even when a read throws; a null stream yields null rather than an empty array.
 */
package com.taobao.windmill.bundle.container.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream fully and closes it.
 */
public class StreamUtils {
    public static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
