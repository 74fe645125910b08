/*
 * Stand-in for the message SDK's ExifBitmapProcessor (no registry serves it): turns a decoded picture upright as its file's EXIF orientation says.
 */
package com.taobao.message.opensdk.media.image;

import android.graphics.Bitmap;

import com.taobao.message.opensdk.util.BitmapUtil;
import com.taobao.message.opensdk.util.ImageTool;

public class ExifBitmapProcessor {
    public Bitmap process(String path, Object options, Bitmap bitmap) {
        int degree = ImageTool.readPictureDegree(path);
        return degree == 0 || bitmap == null ? null : BitmapUtil.rotate(bitmap, degree);
    }
}
