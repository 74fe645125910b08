/*
 * Writes cookies, given as brace-wrapped attribute strings, into the Android WebView cookie store
 * unless an interceptor is registered, in which case the whole list goes to it instead. setCookies
 * turns each string into a domain and a "name=value; path=..." header through parseCookie and
 * hands both to CookieManager. A string that fails to parse is logged and skipped while the rest
 * are still written. Before Lollipop the store is cleared first and synced through
 * CookieSyncManager at the end; from Lollipop on it is flushed after each cookie.
 */
package com.sc.lazada.alisdk.qap.bridge;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogCategory;

import java.util.List;

public class LZCookieManager {

    public interface RejectCookieIntercept {
        void intercept(List<String> cookies);
    }

    /**
     * Shared static hook: when non-null it takes over setCookies entirely, receiving the list even
     * when it is null, and nothing is written to the WebView store.
     */
    private static LZCookieManager.RejectCookieIntercept cookieIntercept;

    public static void setCookieIntercept(LZCookieManager.RejectCookieIntercept cookieIntercept) {
        LZCookieManager.cookieIntercept = cookieIntercept;
    }

    public static void removeAllCookies() {
        CookieManager.getInstance().removeAllCookie();
    }

    public static void setCookies(List<String> cookies) {
        if (cookieIntercept != null) {
            cookieIntercept.intercept(cookies);
            return;
        }
        if (null == cookies) {
            return;
        }

        // On pre-Lollipop devices every existing cookie is wiped, so the new list replaces the
        // whole store.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
        }

        CookieManager.getInstance().setAcceptCookie(true);
        for (String cookie : cookies) {
            try {
                // A malformed string throws here; the catch logs the message and the loop moves on
                // to the next cookie.
                ParsedCookie parsedCookie = parseCookie(cookie);
                CookieManager.getInstance().setCookie(parsedCookie.domain, parsedCookie.value);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().flush();
                }
            } catch (Exception e) {
                LazadaLog.errorTagged(LogCategory.Module.QAP, "" + e.getMessage(), e.getMessage());
            }

        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // make sure the cookies are synced for pre-Lollipop
            CookieSyncManager.createInstance(AppContext.getContext());
            CookieSyncManager.getInstance().sync();
        }
    }

    private static class ParsedCookie {
        public String value;
        public String domain;
    }

    /**
     * Removes at most one leading and one trailing double quote, each checked on its own, so a
     * value quoted on only one side still loses that quote; null is returned unchanged.
     */
    private static String stripQuotes(String value) {
        if (value != null && value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value != null && value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * Example: "{name: sid, value: abc, domain: example.com, path: /}" loses its braces and is
     * split on commas, giving domain "example.com" and value "sid=abc; path=/". An attribute whose
     * value contains a colon splits into more than two parts and throws. A missing domain leaves
     * it null, and a missing path yields "path=".
     */
    static ParsedCookie parseCookie(String string) throws Exception {
        // input example:
        // '{name: name1, value: value1, domain: taobao.com, secure: true}'

        // remove the braces from both sides
        string = string.substring(1, string.length() - 1);
        String[] tokens = string.split(",");

        // token 1: name and value
        String[] nameValueToken = tokens[0].split(":");

        // The first attribute must be exactly one key and one value, otherwise the whole cookie is
        // rejected.
        if (nameValueToken.length != 2) {
            throw new Exception("Invalid cookie: missing name and value.");
        }

        @SuppressWarnings("unused")
        String name = stripQuotes(nameValueToken[1].trim());

        ParsedCookie result = new ParsedCookie();

        String value = "";
        String path = "";
        String okey = "";
        String okval = "";

        // all tokens, e.g. secure: true
        for (int i = 0; i < tokens.length; i++) {
            // "secure" is skipped before the length check, so it may appear as a bare flag with no
            // value.
            String[] tempTokenTokens = tokens[i].trim().split(":");
            String token = stripQuotes(tempTokenTokens[0].trim());

            if (token.equalsIgnoreCase("secure")) {
                continue;
            }

            if (tempTokenTokens.length != 2) {
                throw new Exception("Invalid cookie: attribute not a flag or missing value.");
            }

            value = stripQuotes(tempTokenTokens[1].trim());

            if (token.equalsIgnoreCase("expires") || token.equalsIgnoreCase("max-age"))
                continue;

            else if (token.equalsIgnoreCase("domain")) {
                result.domain = value;

            } else if (token.contains("path")) {
                path = value;
            } else if (token.equalsIgnoreCase("comment"))
                continue;
            else if (token != null && token.contains("name")) {
                okey = value;
            } else if (token != null && token.contains("value")) {
                okval = value;
            }
        }
        // Example: name "sid", value "abc" and path "/" give "sid=abc; path=/", which is passed to
        // setCookie together with the domain.
        value = okey + "=" + okval + "; path=" + path;
        result.value = value;
        return result;
    }
}
