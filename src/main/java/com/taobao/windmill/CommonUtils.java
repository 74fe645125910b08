/*
 * Reads a whole app asset into a string decoded as UTF-8.
 */
package com.taobao.windmill;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asset helpers of the container.
 */
public class CommonUtils {
    public static String readAssetAsString(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 only at end of stream; each chunk of up to 4096 bytes is appended as
            // it arrives.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // Closes the stream even when reading or decoding throws; a missing asset throws
            // IOException from open, before the try is reached.
            in.close();
        }
    }
}
