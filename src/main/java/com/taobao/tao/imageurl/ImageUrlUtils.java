/*
 * Splits image URLs into parts. parseUrl separates the base URL, a suffix starting at '#' or '?',
 * and the file extension. parseImageUrl finds a size, quality and flag suffix at the end of the
 * file name, stores its values, and keeps the URL with that suffix removed. md5 returns the
 * lowercase hex MD5 digest of the string's UTF-8 bytes. The size pattern is compiled on first use
 * and then shared.
 */
package com.taobao.tao.imageurl;

import android.text.TextUtils;

import com.taobao.tao.image.ImageLog;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtils {
    private static Pattern imageSizePattern = null;

    /**
     * Filled by both parsers; fields whose part is absent keep their defaults, except xzFlag,
     * which starts as an empty string rather than null.
     */
    public static class ImageStrategyExtra {
        public String url;
        public String ext;
        public String suffix;
        public boolean hasCoFlag;
        public boolean hasCropFlag;
        public String xzFlag = "";
        public String qualityLevel;
        public String sharpenLevel;
        public int width;
        public int height;
    }

    public static ImageStrategyExtra parseUrl(String url) {
        ImageStrategyExtra result = new ImageStrategyExtra();

        // '#' is tried first, and only if it is absent does '?' split the URL. For example,
        // "a.jpg?x=1#f" gives suffix "#f" and url "a.jpg?x=1". A marker at index 0 fails the end >
        // 0 test.
        int end = url.indexOf("#");
        if(end > 0) {
            result.suffix = url.substring(end);
            result.url = url.substring(0, end);
        }else {
            end = url.indexOf("?");
            if(end > 0) {
                result.suffix = url.substring(end);
                result.url = url.substring(0, end);
            } else {
                result.suffix = "";
                result.url = url;
            }
        }

        end = result.url.lastIndexOf('.');
        if(0 < end && end > result.url.lastIndexOf('/')) {
            result.ext = result.url.substring(end);
        }
        return result;
    }

    public static ImageStrategyExtra parseImageUrl(String url) {
        return ImageUrlUtils.parseImageUrlInto(url, null);
    }

    /**
     * When prev is given it is filled in place; on a null return it may still have had ext set.
     */
    static ImageStrategyExtra parseImageUrlInto(String url, ImageStrategyExtra prev) {
        ImageStrategyExtra result;
        if(prev == null) {
            result = new ImageStrategyExtra();
        } else {
            result = prev;
        }
        int end = url.lastIndexOf('.');
        if (end < 0) {
            //no image type at end
            return null;
        }

        result.ext = url.substring(end);

        if (null == imageSizePattern) {
            // Group 2 is width, 3 height, 4 "xz", 5 "co0", 6 the crop part, 7 the Q quality and 8
            // the s sharpen level. For example, "/pic.jpg_100x200q90.jpg" gives width 100, height
            // 200, quality "q90", and url "/pic.jpg".
            imageSizePattern = Pattern.compile(
                "_(?:(?:(?:\\.webp)|(?:\\.heic))|((?:(?:(\\d+)x(\\d+)(xz)?(co0)?(c[xy]\\d+i\\d)?)|([Qq]\\d{2})|(s\\d{2,3})){1,3}(?:\\.jpg)?(?:_(?:(?:\\.webp)|(?:\\.heic)))?))(?:END_IMAGE_URL)?$");
        }
        Matcher matcher = imageSizePattern.matcher(url);
        int imgNameStart = url.lastIndexOf('/');
        if(imgNameStart < 0) {
            imgNameStart = 0;
        }
        // The search starts at the last slash, and the pattern is anchored with $, so only a
        // suffix at the end of the file name counts.
        if (!matcher.find(imgNameStart)) {
            //no image size setting
            return null;
        }

        if (matcher.groupCount() < 6) {
            return null;
        }
        // A digit run too large for int, such as 99999999999 for the width, throws here; the
        // fields after it stay unset, but url is still stripped below.
        try {
            String widthStr = matcher.group(2);
            String heightStr = matcher.group(3);
            String xzFlag = matcher.group(4);

            result.hasCoFlag = !TextUtils.isEmpty(matcher.group(5));
            result.hasCropFlag = !TextUtils.isEmpty(matcher.group(6));

            String qualityLevel = matcher.group(7);
            String sharpenLevel = matcher.group(8);

            if (!TextUtils.isEmpty(widthStr)) {
                result.width = Integer.parseInt(widthStr);
            }
            if (!TextUtils.isEmpty(heightStr)) {
                result.height = Integer.parseInt(heightStr);
            }
            if (!TextUtils.isEmpty(xzFlag)) {
                result.xzFlag = xzFlag;
            }
            if (!TextUtils.isEmpty(qualityLevel)) {
                result.qualityLevel = qualityLevel;
            }
            if (!TextUtils.isEmpty(sharpenLevel)) {
                result.sharpenLevel = sharpenLevel;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();

            ImageLog.e("STRATEGY.ALL", "ImageStrategyExtra parseImageUrl convert number error:%s",
                e.getMessage());
        }
        // replaceFirst rescans from the start, and the end anchor makes it remove the same
        // trailing suffix that was found.
        result.url = matcher.replaceFirst("");


        return result;
    }

    /**
     * Returns null for null input; any failure while hashing is rethrown as a RuntimeException.
     * The result is always 32 hex characters.
     */
    public static String md5(String encryptStr) {
        if (encryptStr == null) {
            return null;
        }

        String secret = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] inputString = encryptStr.getBytes("utf-8");
            secret = toHex(messageDigest.digest(inputString));
        } catch (Exception e) {
            throw new RuntimeException("sign error !");
        }

        return secret.toLowerCase();
    }

    private static String toHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255; for example, -1 becomes "ff" and
            // 10 becomes "a", which is padded to "0a". toHex uppercases the result, and md5
            // lowercases it again.
            String s = Integer.toHexString(buffer[i] & 0xFF);
            if (s.length() == 1) {
                sb.append("0");
                sb.append(s);
            } else {
                sb.append(s);
            }
        }
        return sb.toString().toUpperCase();
    }

}
