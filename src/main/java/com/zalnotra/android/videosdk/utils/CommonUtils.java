/*
 * Static helpers for checking the network type, landscape requests and address schemes, and for
 * MD5 hex hashing. The String overloads reject null or empty text, parse it with Uri.parse and
 * delegate to the Uri overloads. Those overloads require a host, except for file URIs, which must
 * have none.
 */
package com.zalnotra.android.videosdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description 工具类
 */

public class CommonUtils {

    /**
     * 是否是WiFi网络
     *
     * 需要权限：
     * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, and that case is reported as not WiFi.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isActivityLandscape(Activity activity) {
        // Reads the orientation the activity requested, not the current screen state, so an
        // unspecified or plain sensor request returns false even while the screen is sideways.
        int orientation = activity.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    public static boolean isLocalFile(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("/") || isLocalFile(Uri.parse(path)));
    }

    public static boolean isLocalFile(Uri uri) {
        if (uri == null) {
            return false;
        }

        return "file".equalsIgnoreCase(uri.getScheme()) && !hasHost(uri);
    }

    public static boolean isHttp(String path) {
        return !TextUtils.isEmpty(path) && isHttp(Uri.parse(path));
    }

    public static boolean isHttp(Uri uri) {
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme)
                || "http".equalsIgnoreCase(scheme))
                && hasHost(uri);
    }

    public static boolean isRtmp(String path) {
        return !TextUtils.isEmpty(path) && isRtmp(Uri.parse(path));
    }

    public static boolean isRtmp(Uri uri) {
        if (uri == null) {
            return false;
        }

        return "rtmp".equalsIgnoreCase(uri.getScheme()) && hasHost(uri);
    }

    /**
     * Expects a non-null uri; every caller here checks for null first.
     */
    public static boolean hasHost(Uri uri) {
        String host = uri.getHost();
        return host != null && !"".equals(host);
    }



    //进行md5处理
    public static String textToMD5(String pwd) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and a null pwd throws
            // NullPointerException, which the catch below does not handle.
            md.update(pwd.getBytes());
            byte[] bytes = md.digest();
            StringBuffer sb = new StringBuffer("");
            // 去除负数并转换为两位十六进制
            for (int b : bytes) {
                if (b < 0)
                    b += 256;
                if (b < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return null;
    }

}
