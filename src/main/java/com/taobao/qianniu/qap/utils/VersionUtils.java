package com.taobao.qianniu.qap.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VersionUtils {

    /**
     * 比较版本大小
     * Compare two versions segment by segment. The segment is split by ".".
     * @param version1 first version
     * @param version2 second version
     * @return 0 if two versions are equal
     *      negative integer if version1 < version2
     *      positive integer if version1 > version2
     */
    public static int compareVersion(String version1, String version2) {
        // A null version splits into no segments and, after padding, compares as all zeros, so
        // null equals "0.0" and is below "1".
        String[] nums1 = version1 == null ? new String[]{} : version1.split("\\.");
        String[] nums2 = version2 == null ? new String[]{} : version2.split("\\.");
        int max = nums1.length > nums2.length ? nums1.length : nums2.length;
        int diff = Math.abs(nums1.length - nums2.length);
        if (diff > 0) {
            //如果长度不同，这里给其补0处理
            if (nums1.length > nums2.length) {
                // Padding the shorter side with "0" makes "1.2" equal to "1.2.0".
                nums2 = padVersionParts(nums2, diff);
            } else {
                nums1 = padVersionParts(nums1, diff);
            }
        }
        int ret = 0;
        for (int i = 0; i < max; i++) {
            try {
                ret = compareSegment(nums1[i], nums2[i]);
                if (ret != 0) {
                    return ret;
                }
            } catch (Exception e) {
                QapLogUtils.error("VersionUtils", "compareVersion failed. " + version1 + " -- " + version2);
                return 0;
            }
        }
        return 0;
    }

    private static String[] padVersionParts(String[] originalArray, int diff) {
        int len = originalArray.length;
        String[] newArray = new String[len + diff];
        for (int i = 0; i < newArray.length; i++) {
            if (i < len) {
                newArray[i] = originalArray[i];
            } else {
                newArray[i] = "0";
            }
        }
        return newArray;
    }

    /**
     * Compare two version segments.
     * If two segments are all numbers in string format, then they are converted to integers
     * and compared.
     * @param s1 first version segment
     * @param s2 second version segment
     * @return 0 if two version segments are equal,
     *        negative integer if s1 < s2,
     *        positive integer if s1 > s2
     */
    private static int compareSegment(String s1, String s2) {
        // Segments are read as decimal numbers, so "010" is 10 and sorts above "9".
        try {
            Integer n1 = s1 == null ? null : Integer.valueOf(s1);
            if (n1 == null) {
                n1 = 0;
            }
            Integer n2 = s2 == null ? null : Integer.valueOf(s2);
            if (n2 == null) {
                n2 = 0;
            }
            return n1.compareTo(n2);
        } catch (NumberFormatException e) {
            return s1.compareToIgnoreCase(s2);
        }
    }

    /**
     * Returns null only for null input; otherwise throws NumberFormatException for text that is
     * not a decimal, hex or octal int.
     */
    public static Integer parseInteger(String str) {
        if (str == null) {
            return null;
        }
        return Integer.decode(str);
    }


    /**
     * Needs at least one element, since an empty array throws ArrayIndexOutOfBoundsException. On a
     * tie the later element wins, so {"1.0", "1"} returns "1".
     */
    public static String maxVersion(String[] mPackageVersions) {

        int length = mPackageVersions.length;

        if (length == 1) {
            return mPackageVersions[0];
        }

        String maxVersion = mPackageVersions[0];
        for (int i = 1; i < length; i++) {
            String version = mPackageVersions[i];
            int last = compareVersion(maxVersion, version);
            if (last < 1) {
                maxVersion = version;
            }
        }
        return maxVersion;
    }
    

    @Nullable
    public static String extractChromeVersion(String userAgent) {
        //比如：Mozilla/5.0 (iPhone; CPU iPhone OS 11_3_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/15E148 AliApp(TB/7.1.0) Weex/0.26.0 1125x2436
        //或Mozilla/5.0 (Linux; U; Android 4.1.2; zh-cn; GT-I9300 Build/JZO54K) AppleWebKit/530.17 (KHTML, like Gecko) FlyFlow/2.4 Version/4.0 Mobile Safari/530.17 aweme_5.8.0_ss/1.05.52/2859
        if (userAgent == null) {
            return null;
        }

        // The first space-separated token containing "Chrome/" in any case is used, and the text
        // after the marker is returned. For example, "Chrome/70.0.3538.110" gives "70.0.3538.110",
        // and no such token gives null.
        String keyWord = "Chrome/";
        try {
            String[] strings = splitWithEmpty(userAgent, ' ', false);
            if (strings == null || strings.length <= 0) {
                return null;
            }
            for (String str : strings) {
                if (containsIgnoreCase(str, keyWord)) {
                    for (int i = 0; i + keyWord.length() <= str.length(); i++) {
                        if (str.regionMatches(true, i, keyWord, 0, keyWord.length())) {
                            return str.substring(i + keyWord.length());
                        }
                    }
                }
            }
        } catch (Exception e) {
            QapLogUtils.error("WebviewUtils", "getWebViewChromeVersion() ", e);
        }
        return null;
    }

    /**
     * Without preserveAllTokens, runs of the separator collapse and leading or trailing ones add
     * nothing, so "a  b " gives ["a", "b"]. With it, every separator ends a token, giving ["a",
     * "", "b", ""]. An empty string gives an empty array.
     */
    private static String[] splitWithEmpty(String str, char separatorChar, boolean preserveAllTokens) {
        if (str == null) {
            return null;
        } else {
            int len = str.length();
            if (len == 0) {
                return new String[0];
            }
            List list = new ArrayList();
            int i = 0;
            int start = 0;
            boolean match = false;
            boolean lastMatch = false;
            for (; i < len; ++i) {
                if (str.charAt(i) == separatorChar) {
                    if (match || preserveAllTokens) {
                        list.add(str.substring(start, i));
                        match = false;
                        lastMatch = true;
                    }
                    start = i + 1;
                } else {
                    lastMatch = false;
                    match = true;
                }
            }
            // A trailing separator adds a final empty token only when all tokens are preserved.
            if (match || preserveAllTokens && lastMatch) {
                list.add(str.substring(start, i));
            }
            return (String[]) list.toArray(new String[list.size()]);
        }
    }

    /**
     * <p>Checks if String contains a search String irrespective of case,
     * handling {@code null}. Both strings are upper-cased before the check.
     *
     * <p>A {@code null} String will return {@code false}.</p>
     *
     * <pre>
     * containsIgnoreCase(null, *) = false
     * containsIgnoreCase(*, null) = false
     * containsIgnoreCase("", "") = true
     * containsIgnoreCase("abc", "") = true
     * containsIgnoreCase("abc", "a") = true
     * containsIgnoreCase("abc", "z") = false
     * containsIgnoreCase("abc", "A") = true
     * containsIgnoreCase("abc", "Z") = false
     * </pre>
     *
     * @param str       the String to check, may be null
     * @param searchStr the String to find, may be null
     * @return true if the String contains the search String irrespective of
     * case or false if not or {@code null} string input
     */
    public static boolean containsIgnoreCase(String str, String searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        return contains(str.toUpperCase(), searchStr.toUpperCase());
    }

    public static boolean contains(String str, String searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        return str.indexOf(searchStr) >= 0;
    }

    public static String substringAfter(final String str, final String separator) {
        // Null or empty input is returned unchanged; a null or missing separator gives "".
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return "";
        }
        final int pos = str.indexOf(separator);
        if (pos == -1) {
            return "";
        }
        return str.substring(pos + separator.length());
    }
}
