/* Stand-in for SiliCompressor (com.iceteck.silicompressorr), which no registry serves: no video
 * transcoder here, so compressVideo copies the video unchanged into the destination folder and returns
 * the copy's path. */
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

/**
 * Unlike SiliCompressor, which re-encodes the video smaller, this stub copies the bytes as they
 * are, and a read or write failure comes out as a URISyntaxException holding the I/O message.
 */
public class SiliCompressor {
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        File source = new File(videoFilePath);
        File target = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + "_" + source.getName());
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new URISyntaxException(videoFilePath, String.valueOf(e.getMessage()));
        }
        return target.getAbsolutePath();
    }
}
