/*
 * Helpers for image thumbnails: sizing them against a screen-derived maximum, adding size
 * parameters to URLs and reading them back, rewriting CDN image URLs to a sized variant, sniffing
 * a format from the first bytes, and reading EXIF rotation and pixel bounds from a file.
 * initThumbSize must run before computeThumbRect, because the shared thumbMaxWidth and
 * thumbMaxHeight stay -1 until then.
 */
package com.sc.lazada.alisdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.sc.lazada.core.log.CoreLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThumbnailUtils {

    private final static String TAG = "ThumbnailUtils";

    public final static String FORMAT_GIF = "GIF";

    public final static String FORMAT_PNG = "PNG";

    public final static String FORMAT_JPG = "JPG";

    public static final String THUMB_WIDTH_KEY = "thumb_width";

    public static final String THUMB_HEIGHT_KEY = "thumb_height";

    private static final int WIDTH_DIVISOR = 2;

    private static final int HEIGHT_DIVISOR = 3;

    public static int thumbMaxWidth = -1;

    public static int thumbMaxHeight = -1;


    /**
     * 初始化缩略图的最大尺寸
     * @param context
     */
    public static void initThumbSize(Context context) {
        // Runs only once: after both values are set, later calls with any context keep the first
        // screen size.
        if (thumbMaxWidth != -1 && thumbMaxHeight != -1) {
            return;
        }

        // Example: a 1080x1920 screen gives a 540x640 maximum.
        thumbMaxWidth = context.getResources().getDisplayMetrics().widthPixels / WIDTH_DIVISOR;
        thumbMaxHeight = context.getResources().getDisplayMetrics().heightPixels / HEIGHT_DIVISOR;
    }


    public static Bitmap loadThumbnailInternal(Context context, Uri uri, int width, int height, String id, int kind, boolean createIfNecessary) {
        return null;
    }

    private static boolean saveBitmap(String path, Bitmap bm) {
        if (bm == null || bm.isRecycled()) {
            return false;
        }

        File f = new File(path);

        File parent = f.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                CoreLog.e(TAG, e.getMessage(), e);
            }
        }

        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            if (bm.compress(Bitmap.CompressFormat.JPEG, 60, fos)) {
                fos.flush();
                fos.close();
                result = true;
            }
        } catch (Exception e) {
            CoreLog.e(TAG, e.getMessage(), e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    CoreLog.e(TAG, e.getMessage(), e);
                }
            }
        }

        return result;
    }

    public static Bitmap loadThumbnail(Context context, Uri uri, int width, int height, String id, int kind) {
        return loadThumbnailInternal(context, uri, width, height, id, kind, false);
    }


    /**
     * 从字节数组中识别图片类型
     * @param data
     * @return
     */
    public static String detectImageFormat(byte[] data) {
        // Compares ASCII letters at fixed offsets, trying PNG, then GIF, then JPG. Input shorter
        // than 9 bytes, an unmatched header or any exception while probing yields null.
        if (data == null || data.length < 9) {
            return null;
        }

        try {
            if (data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
                return FORMAT_PNG;
            } else if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
                return FORMAT_GIF;
            } else if (data[6] == 'J' && data[7] == 'F' && data[8] == 'I' && data[9] == 'F') {
                return FORMAT_JPG;
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Divides both sides by the smaller of the two ratios to the maximum, keeping the aspect
     * ratio. With a 540x640 maximum, 2160x1280 gives ratios 4 and 2, so the rect is 1080x640. If
     * either side is already below its maximum the original size is kept; a non-positive width or
     * height yields the maximum itself.
     */
    public static Rect computeThumbRect(int width, int height) {
        Rect rect = new Rect(0, 0, width, height);

        if (width > 0 && height > 0) {
            float widthRatio = width / (float) thumbMaxWidth;
            float heightRatio = height / (float) thumbMaxHeight;
            float ratio = (widthRatio < heightRatio) ? widthRatio : heightRatio;
            if (ratio < 1.0f || widthRatio < 1.0f || heightRatio < 1.0f) {
                ratio = 1.0f;
            }
            rect.right = (int) (width / ratio);
            rect.bottom = (int) (height / ratio);
        } else {
            rect.right = thumbMaxWidth;
            rect.bottom = thumbMaxHeight;
        }
        return rect;
    }

    /**
     * Always joins with "&" and never adds "?", so "a?x=1" with 100 and 80 becomes
     * "a?x=1&thumb_width=100&thumb_height=80". Null or empty input comes back unchanged.
     */
    public static String appendThumbParams(String sourceUrl, int thumbWidth, int thumbHeight) {
        if (!TextUtils.isEmpty(sourceUrl)) {
            sourceUrl += "&";
            sourceUrl += THUMB_WIDTH_KEY;
            sourceUrl += "=";
            sourceUrl += thumbWidth;
            sourceUrl += "&";
            sourceUrl += THUMB_HEIGHT_KEY;
            sourceUrl += "=";
            sourceUrl += thumbHeight;
        }
        return sourceUrl;
    }

    /**
     * Reads the "width" and "height" query parameters written by appendSizeParams into right and
     * bottom, leaving -1 for any missing or non-digit value. The URL must split into exactly two
     * parts at "?". Example: "h/p?width=300&height=200" gives (0, 0, 300, 200); a repeated key
     * keeps its last value.
     */
    public static Rect parseSizeFromUrl(String sourceUrl) {
        Rect rect = new Rect(0, 0, -1, -1);
        if (!TextUtils.isEmpty(sourceUrl)) {
            String[] sourceUrlArray = sourceUrl.split("\\?");
            if (sourceUrlArray != null && sourceUrlArray.length == 2) {
                String query = sourceUrlArray[1];
                if (query != null) {
                    String[] paramArrays = query.split("&");
                    if (paramArrays != null && paramArrays.length > 0) {
                        for (String param : paramArrays) {
                            if (param != null) {
                                String[] kvArray = param.split("=");
                                if (kvArray != null && kvArray.length == 2) {
                                    if (kvArray[0].equals("width") && TextUtils.isDigitsOnly(kvArray[1])) {
                                        rect.right = Integer.parseInt(kvArray[1]);
                                    } else if (kvArray[0].equals("height") && TextUtils.isDigitsOnly(kvArray[1])) {
                                        rect.bottom = Integer.parseInt(kvArray[1]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return rect;
    }


    /**
     * Matches a trailing size suffix such as "100x100.jpg"; the dot matches any single character
     * before "jpg".
     */
    private static final Pattern THUMB_SIZE_PATTERN = Pattern.compile("^\\d+x\\d+.jpg$");
    /**
     * 对taobaocdn.com或taobaocdn.net资源设置不同的缩略图访问URL
     * @param url
     * @param width
     * @param height
     * @return
     */
    public static String buildThumbUrl(String url, int width, int height) {
        // Only URLs containing one of the two CDN hosts after the first character are rewritten. A
        // size suffix after the last "_" is replaced, otherwise one is appended, so
        // ".../a.jpg_100x100.jpg" and ".../a.jpg" with 200 and 150 both become
        // ".../a.jpg_200x150.jpg".
        if (!TextUtils.isEmpty(url) && (url.indexOf("taobaocdn.com") > 0 || url.indexOf("taobaocdn.net") > 0)) {
            int idx = url.lastIndexOf("_");
            if (idx != -1) {
                String subString = url.substring(idx + 1);
                Matcher matcher = THUMB_SIZE_PATTERN.matcher(subString);
                if (matcher.find()) {
                    return new StringBuilder(url.substring(0, idx)).append("_").append(width).append("x").append(height).append(".jpg").toString();
                } else {
                    return new StringBuilder(url).append("_").append(width).append("x").append(height).append(".jpg").toString();
                }
            } else {
                return new StringBuilder(url).append("_").append(width).append("x").append(height).append(".jpg").toString();
            }
        }
        return url;
    }

    /**
     * Appends "&width=W&height=H" in the form parseSizeFromUrl reads back; null or empty input
     * comes back unchanged.
     */
    public static String appendSizeParams(String sourceUrl, int width, int height) {
        if (!TextUtils.isEmpty(sourceUrl)) {
            sourceUrl += "&width=";
            sourceUrl += width;
            sourceUrl += "&height=";
            sourceUrl += height;
        }
        return sourceUrl;
    }

    /**
     * Returns only pure rotations of 90, 180 or 270 degrees; flipped orientations, a missing tag
     * (read as -1) and files ExifInterface cannot open give 0.
     */
    public static int readExifRotation(String path) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            CoreLog.e(TAG, e.getMessage());
            return degree;
        }
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }

    /**
     * Decodes only the header through inJustDecodeBounds, so no pixel memory is allocated; right
     * and bottom hold the reported width and height, e.g. (0, 0, 4000, 3000) for a 4000x3000
     * photo.
     */
    public static Rect readImageBounds(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        Rect rect = new Rect(0, 0, 0, 0);
        rect.right = options.outWidth;
        rect.bottom = options.outHeight;
        return rect;
    }
}
