/*
 * Static helpers shared by the container: pixel conversion from the application's display density,
 * debug-flag checks, query-string reading and rebuilding for page URLs, MD5 hex digests, and
 * forwarding UI commands to the router's current fragment. Density is read once from the
 * application resources and cached in a static field, so later calls reuse the first value. The
 * query-merging helpers share one percent-encoder, encode, and each branches on
 * FeatureSwitch.isCloseCustomEncode between Uri.Builder's own encoding and a hand-built encoded
 * query. The fragment helpers act only when the context implements IWMLContext and the current
 * fragment is a WMLBaseFragment; otherwise they do nothing or return false.
 */
package com.taobao.windmill.bundle.container.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.core.AppManifest.PageInfo2;
import com.taobao.windmill.bundle.container.core.AppManifest.PageType;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CommonUtils2 {

    private static final String TAG = "CommonUtils";

    private static final int INVALID_VALUE = -1;

    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Cached display density; -1 means it has not been read yet, so getDensity loads it lazily
     * from the application on first use.
     */
    private static float density = -1;

    public static float getDensity() {
        // Real densities are positive, so after the first successful read the resource lookup is
        // skipped on every later call.
        if (density < 0) {
            density = WMLEnvironment.getInstance().getApplication().getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static int getScreenWidth() {
        // Unlike density, the width is read from the application's metrics on each call rather
        // than cached.
        DisplayMetrics dm = WMLEnvironment.getInstance().getApplication().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int dp2px(int dp) {
        // The cast truncates toward zero: density 2.75 and 25 dp give 68.75, returned as 68, not
        // 69.
        return (int) (getDensity() * dp);
    }

    public static int dip2px(Context context, float dip) {
        // A null context yields 0 instead of throwing; otherwise that context's own density is
        // used, not the cached value.
        if (context == null) {
            return 0;
        }
        return (int) (dip * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(float dip) {
        return (int) (dip * getDensity());
    }

    public static int parseColor(String colorString) {
        // Empty, null or unparsable strings all end at 0, which is also the packed value of fully
        // transparent black, so callers cannot tell a failure from that color.
        if (!TextUtils.isEmpty(colorString)) {
            try {
                return Color.parseColor(colorString);
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
        return 0;
    }


    public static boolean isHostDebuggable() {
        // Any exception, for example when the environment has no application yet, results in
        // false.
        try {
            return  (WMLEnvironment.getInstance().getApplication().getApplicationInfo().flags &
                    ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isApplicationDebuggable(Application application) {
        try {
            return (application.getApplicationInfo().flags &
                    ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    public static String getWmlCode(Uri uri) {
        if (uri == null) {
            return null;
        }
        String query = uri.getQuery();
        // Opaque URIs such as "mailto:x" report a null query, and this check keeps them away from
        // getQueryParameter, which throws for them.
        if (query == null) {
            return null;
        }
        String wmlCode = uri.getQueryParameter("_wml_code");
        if (!TextUtils.isEmpty(wmlCode)) {
            return wmlCode;
        }
        return null;
    }

    /**
     * 判断是否存在_wml_debug=true
     *
     * @param uri
     * @return
     */
    public static boolean isDebugQuery(Uri uri) {
        if (uri == null) {
            return false;
        }
        String query = uri.getQuery();
        if (query == null) {
            return false;
        }
        // Only the exact lowercase value "true" matches; "TRUE" or "1" do not.
        if ("true".equals(uri.getQueryParameter("_wml_debug"))) {
            return true;
        }
        return false;
    }


    /**
     * 状态栏的高度px
     *
     * @param context 上下文
     * @return 状态栏高度px
     */
    public static int getStatusBarHeight(Context context) {
        // Fallback used when the reflective lookup below fails.
        int statusBarHeight = dp2px(25);//默认25dp
        try {
            // Reads the platform's internal resource id for status_bar_height by reflection and
            // resolves it against the given context; any failure, including a null context, is
            // logged and keeps the 25 dp fallback.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            Log.e(TAG, "getStatusBarHeight error", e);
        }
        return statusBarHeight;
    }

    /**
     * md5
     *
     * @param string
     * @return
     */
    public static String md5(String string) {
        try {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
            // A null input throws inside the try, so it too is rethrown wrapped in a
            // RuntimeException.
            byte[] bytes = md5.digest(string.getBytes("utf-8"));

        // The 16-byte MD5 digest becomes 32 uppercase hex characters.
        return toHex(bytes);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }


    /**
     * 这么实现to Hex
     *
     * @param bytes
     * @return
     */
    private static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift discards sign extension: byte -1 (0xFF) shifts to -1, masks
            // to 15, and yields "FF" across both appends.
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }


    /**
     * 忽略query的md5
     *
     * @param url
     * @return
     */
    public static String md5WithoutQuery(String url) {
        Uri uri = Uri.parse(url);
        // Only the query is cleared before hashing, so URLs that differ just in their query
        // produce the same digest; the fragment still counts.
        String untest = uri.buildUpon().clearQuery().build().toString();
        return md5(untest);
    }

    private static String WH_WX = "wh_weex";

    /**
     * 判断是否是weex url
     *
     * @param url url
     * @return boolean
     */
    public static boolean isWeexUrl(String url) {
        try {
            // getBooleanQueryParameter treats "false" and "0" (any case) as false and any other
            // present value as true; a null url or opaque URI throws and is caught, giving false.
            if (Uri.parse(url).getBooleanQueryParameter(WH_WX, false)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;

    }

    /**
     * Rebuilds the url with wh_weex forced to "false". Nothing changes unless a '?' appears after
     * the first character. Any exception returns the input unchanged.
     */
    public static String resetWhWxParam(String url) {
        try {
            int index = url.indexOf("?");
            if (index > 0) {
                Uri uri = Uri.parse(url);
                // Each name is kept once with its first value, and the rebuild below iterates a
                // HashMap, so repeated names collapse and parameter order is not preserved.
                Map<String, String> queryMap = new HashMap<>();
                Set<String> queryNames = uri.getQueryParameterNames();
                for (String key : queryNames) {
                    queryMap.put(key, uri.getQueryParameter(key));
                }
                String queryString = url.substring(0, url.indexOf("?"));
                Uri.Builder uriBuilder = Uri.parse(queryString).buildUpon();
                for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                    // The value is replaced only when the parameter already exists; a url without
                    // wh_weex gets no new parameter.
                    if (WH_WX.equals(entry.getKey())) {
                        uriBuilder.appendQueryParameter(WH_WX, "false");
                    } else {
                        uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                return uriBuilder.build().toString();
            }
        } catch (Exception e) {

        }
        return url;
    }

    /**
     * 设置初始化的时候的背景颜色
     * @param context
     * @param top
     * @param bottom
     */
    public static void setFragmentTop(Context context, String top, String bottom) {
        // Silently ignored when the context or the current fragment is not of the expected type.
        if (context instanceof IWMLContext) {
            Fragment currFragment = ((IWMLContext) context).getRouter().getCurrentFragment();
            if (currFragment != null) {
                if (currFragment instanceof WMLBaseFragment) {
                    ((WMLBaseFragment) currFragment).setContentViewTop(top, bottom);
                }
            }

        }

    }

    public static void setFragmentBackground(Context context, String topColor, String bottomColor, String textStyle) {
        if (context instanceof IWMLContext) {
            Fragment currFragment = ((IWMLContext) context).getRouter().getCurrentFragment();
            if (currFragment != null) {
                if (currFragment instanceof WMLBaseFragment) {
                    ((WMLBaseFragment) currFragment).setContentViewBg(topColor, bottomColor, textStyle);
                }
            }
        }
    }

    /**
     * 设置下拉刷新
     * @param context
     * @param needPullDown
     */
    public static void enableFragmentPullDown(Context context, boolean needPullDown) {
        if (context instanceof IWMLContext) {
            Fragment currFragment = ((IWMLContext) context).getRouter().getCurrentFragment();
            if (currFragment != null) {
                if (currFragment instanceof WMLBaseFragment) {
                    ((WMLBaseFragment) currFragment).enableContentPullDown(needPullDown);
                }
            }

        }
    }




    public static String buildPageUrl(PageInfo2 pageInfo, String query) {
        // Non-H5 pages use pageName, and the query replaces any query it had, unencoded: pageName
        // "pages/index" with query "a=1" gives "pages/index?a=1". H5 pages merge the query into
        // pageInfo.url instead.
        if (pageInfo.type != PageType.H5) {
            if (TextUtils.isEmpty(query) || TextUtils.isEmpty(pageInfo.pageName)) {
                return pageInfo.pageName;
            }
            Uri uri = Uri.parse(pageInfo.pageName);
            return uri.buildUpon().encodedQuery(query).build().toString();
        } else {
            return appendQuery(pageInfo.url, query);
        }
    }

    public static String appendQuery(String url, String query) {
        // The url is returned unchanged when either the query or the url is empty.
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return mergeQuery(Uri.parse(url), query).toString();
    }

    /**
     * Merges "k=v" pairs from query into the uri's existing encoded query; for a repeated key the
     * incoming query wins. Pairs without a value, such as "a" or "a=", are dropped from both
     * sides.
     */
    public static Uri mergeQuery(Uri uri, String query) {
        if (TextUtils.isEmpty(query)) {
            return uri;
        }
        String[] strArray = query.split("&");
        if (strArray == null) {
            return uri;
        }
        Map<String, String> queryMap = new HashMap<>();
        if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
            String[] originArray = uri.getEncodedQuery().split("&");
            for (String originQuery : originArray) {
                String[] originStr = originQuery.split("=");
                if (originStr != null && originStr.length > 1) {
                    queryMap.put(originStr[0], originStr[1]);
                }
            }
        }


        for (String str : strArray) {
            String[] kv = str.split("=");
            if (kv != null && kv.length > 1) {
                queryMap.put(kv[0], kv[1]);
            }
        }

        if (FeatureSwitch.isCloseCustomEncode()) {
            // Values are URL-decoded once and then re-encoded by Uri.Builder; if decoding fails
            // the raw value is appended. Keys are not decoded.
            Uri.Builder uriBuilder = uri.buildUpon().clearQuery();
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                try {
                    uriBuilder.appendQueryParameter(entry.getKey(), URLDecoder.decode(entry.getValue(), DEFAULT_ENCODING));
                } catch (Exception e) {
                    uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return uriBuilder.build();
        } else {
            // Keys are passed to encode as they are, while values are decoded first: "q=a+b"
            // decodes to "a b" and encodes as "a%20b", because URLDecoder turns '+' into a space.
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                try {
                    stringBuilder.append(encode(entry.getKey()));
                    stringBuilder.append("=");
                    stringBuilder.append(encode(URLDecoder.decode(entry.getValue(), DEFAULT_ENCODING)));
                    stringBuilder.append("&");
                } catch (Exception e) {
                    stringBuilder.append(encode(entry.getKey()));
                    stringBuilder.append("=");
                    stringBuilder.append(encode(entry.getValue()));
                    stringBuilder.append("&");
                }
            }
            // Drops the trailing '&' left by the loop; an empty map sets an empty encoded query.
            return uri.buildUpon().encodedQuery(stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "").build();
        }
    }

    /**
     * Unlike mergeQuery, existing parameters are read already decoded and JSON values are taken as
     * strings, so each value is encoded exactly once; JSON keys override existing ones, and a null
     * object returns the uri unchanged.
     */
    public static Uri mergeQueryJson(Uri uri, JSONObject jsonObject) {
        if (jsonObject == null) {
            return uri;
        }
        Map<String, String> queryMap = new HashMap<>();
        Set<String> set = uri.getQueryParameterNames();
        for (String key : set) {
            queryMap.put(key, uri.getQueryParameter(key));
        }

        Set<String> jsonKey = jsonObject.keySet();
        for (String key : jsonKey) {
            queryMap.put(key, jsonObject.getString(key));
        }
        if (FeatureSwitch.isCloseCustomEncode()) {
            Uri.Builder uriBuilder = uri.buildUpon().clearQuery();
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return uriBuilder.build();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                stringBuilder.append(encode(entry.getKey()));
                stringBuilder.append("=");
                stringBuilder.append(encode(entry.getValue()));
                stringBuilder.append("&");
            }
            return uri.buildUpon().encodedQuery(stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "").build();
        }

    }

    /**
     * Rebuilds the encoded query without _wml_code, _wml_path, empty names, or parameters whose
     * first value is empty, in the order of the uri's parameter name set.
     */
    public static String buildQueryWithoutWmlParams(Uri uri) {
        Set<String> originQuerySet = uri.getQueryParameterNames();
        if (FeatureSwitch.isCloseCustomEncode()) {
            Uri.Builder uriBuilder = new Uri.Builder();
            for (String manifestQuery : originQuerySet) {
                if (TextUtils.isEmpty(manifestQuery)) {
                    continue;
                }
                if (manifestQuery.equals("_wml_code") || manifestQuery.equals("_wml_path")) {
                    continue;
                }
                String manifestValue = uri.getQueryParameter(manifestQuery);
                if (TextUtils.isEmpty(manifestValue)) {
                    continue;
                }
                uriBuilder.appendQueryParameter(manifestQuery, manifestValue);
            }
            return uriBuilder.build().getEncodedQuery();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (String manifestQuery : originQuerySet) {
                if (TextUtils.isEmpty(manifestQuery)) {
                    continue;
                }
                if (manifestQuery.equals("_wml_code") || manifestQuery.equals("_wml_path")) {
                    continue;
                }
                String manifestValue = uri.getQueryParameter(manifestQuery);
                if (TextUtils.isEmpty(manifestValue)) {
                    continue;
                }
                stringBuilder.append(encode(manifestQuery));
                stringBuilder.append("=");
                stringBuilder.append(encode(manifestValue));
                stringBuilder.append("&");
            }
            return stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
        }
    }


    public static boolean isAliApp() {
        // Compares the appGroup environment parameter with a fixed group name; the parameter value
        // is cast to CharSequence for the comparison.
        if (TextUtils.equals("AliApp", (CharSequence) WMLEnvironment.getInstance().getParams().get("appGroup"))) {
            return true;
        }
        return false;
    }

    /**
     * Reads a system property through reflection on the hidden SystemProperties class; any
     * reflective failure is logged and the empty-string default is returned.
     */
    public static String get(String key) {
        String value = "";
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class);
            Object systemPropertiesObject = clazz.newInstance();
            value = (String) getMethod.invoke(systemPropertiesObject, key);
        } catch (Exception e) {
            Log.e("Windmill", "get() ERROR!!! Exception!", e);
        }
        return value;
    }

    /**
     * 取上层app名称具体
     *
     * @return
     */
    public static String getAppName() {
        return WMLEnvironment.getInstance().getParams().get("appName");
    }

    /**
     * 停止下拉刷新（外侧）
     *
     * @return 是否成功
     */
    public static boolean stopFragmentPullDown(Context context) {
        // Returns the fragment's own result, or false when the call could not be forwarded.
        if (context instanceof IWMLContext) {
            Fragment currFragment = ((IWMLContext) context).getRouter().getCurrentFragment();
            if (currFragment != null) {
                if (currFragment instanceof WMLBaseFragment) {
                    return ((WMLBaseFragment) currFragment).stopPullDownRefresh();
                }
            }
        }
        return false;
    }

    /**
     * 打开下拉刷新
     *
     * @param context
     * @return
     */
    public static boolean startFragmentPullDown(Context context) {
        if (context instanceof IWMLContext) {
            Fragment currFragment = ((IWMLContext) context).getRouter().getCurrentFragment();
            if (currFragment != null) {
                if (currFragment instanceof WMLBaseFragment) {
                    return ((WMLBaseFragment) currFragment).startPullDownRefresh();
                }
            }

        }
        return false;
    }

    /**
     * 文字风格
     *
     * @param style
     * @return
     */
    public static boolean setFragmentTextStyle(String style, Context context) {
        if (context instanceof IWMLContext) {
            Fragment currFragment = ((IWMLContext) context).getRouter().getCurrentFragment();
            if (currFragment != null) {
                if (currFragment instanceof WMLBaseFragment) {
                    return ((WMLBaseFragment) currFragment).setBackgroundTextStyle(style);
                }
            }

        }
        return false;
    }


    /**
     * Uppercase hex digits used by encode for percent escapes.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Percent-encodes every character except ASCII letters, digits and "_-.~", as UTF-8 bytes; a
     * space becomes "%20", not '+', and "é" becomes "%C3%A9". When nothing needs escaping the same
     * instance is returned.
     */
    public static String encode(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder builder = null;

        int length = s.length();
        int start = 0;
        while (start < length) {
            int firstUnescapedIndex = start;
            while (firstUnescapedIndex < length && isAllowed(s.charAt(firstUnescapedIndex))) {
                firstUnescapedIndex++;
            }

            // If the first run already reaches the end, nothing was escaped and builder is still
            // null, so the input itself is returned.
            if (firstUnescapedIndex == length) {
                if (start == 0) {
                    return s;
                }
                return builder.append(s, start, length).toString();
            }

            if (builder == null) {
                builder = new StringBuilder();
            }
            if (firstUnescapedIndex > start) {
                builder.append(s, start, firstUnescapedIndex);
            }

            int endIndex = firstUnescapedIndex + 1;
            // Consecutive disallowed characters are converted together, so a surrogate pair stays
            // in one substring and encodes as one 4-byte UTF-8 sequence instead of two unpaired
            // halves.
            while (endIndex < length && !isAllowed(s.charAt(endIndex))) {
                endIndex++;
            }
            start = endIndex;
            String part = s.substring(firstUnescapedIndex, endIndex);
            try {
                byte[] buf = part.getBytes(DEFAULT_ENCODING);
                for (byte b : buf) {
                    builder.append('%');
                    // Masking before the shift keeps negative bytes in the 0 to 15 index range.
                    builder.append(HEX_DIGITS[(b & 0xF0) >> 4]);
                    builder.append(HEX_DIGITS[b & 0xF]);
                }
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this branch is not expected to run.
                throw new AssertionError(e);
            }
        }
        // Reached when the string ends with escaped characters, or when it is empty and the loop
        // never ran.
        return builder != null ? builder.toString() : s;
    }

    private static boolean isAllowed(char c) {
        return (c >= 'A' && c <= 'Z')
                || (c >= 'a' && c <= 'z')
                || (c >= '0' && c <= '9')
                || "_-.~".indexOf(c) != -1;
    }

    public static String md5WithRandom(String str) {
        // The current time and a random number scaled by 1E6 are appended so repeated calls on the
        // same input give different digests.
        return md5(str + System.currentTimeMillis() + Math.random() * 1E6);
    }

    public static String md5WithTime(String str) {
        // Calls with the same input in the same millisecond produce the same digest.
        return md5(str + System.currentTimeMillis());
    }

}
