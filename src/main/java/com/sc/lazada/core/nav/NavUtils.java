/*
 * Static helpers used by Dragon and by callers. The helpers URL-encode and decode strings, rewrite
 * a URI's host between the internal host and the configured country domains, and parse or append
 * query parameters. They also start the internal navigation action directly and check whether an
 * Intent resolves to an activity. The domain helpers read the country map and current country from
 * Dragon.configuration(), so results change with that shared state.
 */
package com.sc.lazada.core.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sc.lazada.kit.KitConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 工具类
 */

public class NavUtils {
    private static final String TAG = "NavUtils";

    /**
     * 对字符串进行UTF-8编码
     * 
     * @param input input
     * @return UTF-8 input
     */
    public static String utf8Encode(String input) throws UnsupportedEncodingException {

        // Null or empty input gives "". Otherwise URLEncoder form-encodes, so a space becomes "+".
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            return URLEncoder.encode(input, "UTF-8");
        }
    }

    /**
     * 对URI对字符串进行UTF-8解码码
     *
     * @param input input
     * @return UTF-8 input
     */
    public static String utf8Decode(String input) throws UnsupportedEncodingException {

        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            return URLDecoder.decode(input, "UTF-8");
        }
    }

    public static Uri domainToConversion(Uri inputUri) {
        if (inputUri == null) {
            return null;
        }
        String authority = inputUri.getHost();
        // Only the internal host is rewritten, and only when a country is set. A country with no
        // mapped domain yields a null authority from the lookup.
        if (TextUtils.equals(authority, "www.mall.internal.example") && !TextUtils.isEmpty(Dragon.configuration().getCountry())) {
            authority = Dragon.configuration().getCountryDomains().get(Dragon.configuration().getCountry());
            if (!TextUtils.equals(inputUri.getHost(),authority)) {
                inputUri = inputUri.buildUpon().authority(authority).build();
            }
        }
        return inputUri;
    }

    public static Uri sourceDomainToSettingCountyDomain(Uri inputUri) {
        if (inputUri == null) {
            return null;
        }
        String authority = inputUri.getHost();
        // Moves a URI from any configured country domain to the current country's domain. For
        // example, with domains {sg: a.sg, my: a.my} and country "my", host a.sg becomes a.my.
        if (Dragon.configuration().getCountryDomains().containsValue(authority) && !TextUtils.isEmpty(Dragon.configuration().getCountry())) {
            authority = Dragon.configuration().getCountryDomains().get(Dragon.configuration().getCountry());
            if (!TextUtils.equals(inputUri.getHost(),authority)) {
                inputUri = inputUri.buildUpon().authority(authority).build();
            }
        }
        return inputUri;
    }

    public static Uri sourceDomainToTargetDomain(Uri inputUri) {

        if (inputUri == null) {
            return null;
        }
        String authority = inputUri.getHost();
        // The reverse mapping: a host that is any configured country domain is replaced by the
        // internal host.
        if (Dragon.configuration().getCountryDomains().containsValue(authority) && !TextUtils.equals(authority, "www.mall.internal.example")) {
                inputUri = inputUri.buildUpon().authority("www.mall.internal.example").build();
        }
        return inputUri;
    }

    /**
     * 将带参数的URL进行解析，解析获取对应参数
     * 
     */
    public static Map<String, String> parseParamsToUrl(String urlString) {
        Map<String, String> maps = new HashMap<String, String>();
        // Null or empty input gives an empty map. For repeated names, only the first value is
        // kept.
        if (TextUtils.isEmpty(urlString)) {
            return maps;
        }
        Uri uri = Uri.parse(urlString);
        Set<String> paramNames = uri.getQueryParameterNames();
        for (String name : paramNames) {
            String value = uri.getQueryParameter(name);
            maps.put(name, value);
        }
        return maps;
    }

    /**
     * 将Map<String,String> 添加至 sourceUri,则原来的params += map.params;
     * @param uri
     * @param params
     * @return
     */
    public static Uri appendSourceUri(Uri uri, Map<String,String> params) {
        Uri.Builder builder = uri.buildUpon();
        // Parameters are appended, so "x?a=1" plus {a=2} gives "x?a=1&a=2". The order of added
        // parameters follows HashMap iteration, which is unspecified.
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.build();
    }

    /**
     * 创建startActivity
     * @param context
     * @param tokens
     * @param navUri
     * @param intentFlags
     * @return
     */
    public static boolean startActivity(Context context, Bundle tokens, NavUri navUri, Integer intentFlags) {
        // Returns true only when the Intent resolved and startActivity returned. A non-resolving
        // Intent or a caught exception gives false. Unlike Dragon, this path adds no
        // FLAG_ACTIVITY_NEW_TASK for non-Activity contexts.
        boolean mBoolean = false;
        try {
            Intent intent = new Intent(KitConstants.getInternalNavigationAction());
            intent.addCategory(KitConstants.getCategoryNavigationAction());
            intent.setData(navUri.build());
            if(NavUtils.isExitTargetPage(context, intent, PackageManager.MATCH_DEFAULT_ONLY)){
                intent.putExtras(tokens);
                if (null != intentFlags) {
                    intent.setFlags(intentFlags);
                }
                context.startActivity(intent);
                mBoolean = true;
            }
        } catch (Exception e) {
            Dragon.log(Log.INFO, String.format("jump exception source url (%s), exception is (%s)",navUri.build().toString(), e.getMessage()));
            e.printStackTrace();
        }
        return mBoolean;
    }

    /**
     * 创建startActivityForResult
     * @param context
     * @param tokens
     * @param navUri
     * @param intentFlags
     * @param requestCode
     * @return
     */
    public static boolean startActivityForResult(Context context, Bundle tokens, NavUri navUri, Integer intentFlags, int requestCode) {
        boolean mBoolean = false;
        try {
            Intent intent = new Intent(KitConstants.getInternalNavigationAction());
            intent.addCategory(KitConstants.getCategoryNavigationAction());
            intent.setData(navUri.build());

            if(NavUtils.isExitTargetPage(context, intent, PackageManager.MATCH_DEFAULT_ONLY)){
                intent.putExtras(tokens);
                if (null != intentFlags) {
                    intent.setFlags(intentFlags);
                }
                // Only an Activity context can start for a result; any other context returns false
                // without starting.
                if (context instanceof Activity) {
                    ((Activity)context).startActivityForResult(intent, requestCode);
                    mBoolean = true;
                }
            }
        } catch (Exception e) {
            Dragon.log(Log.INFO, String.format("jump exception source url (%s), exception is (%s)",navUri.build().toString(), e.getMessage()));
            e.printStackTrace();
        }
        return mBoolean;
    }

    /**
     * 验证跳转是否合理
     * @param context
     * @param intent
     * @param flags
     * @return
     */
    public static boolean isExitTargetPage(Context context, Intent intent, int flags) {

        ResolveInfo resolveInfo  = null;
        boolean targetExists = false;
        // A null ResolveInfo means no activity matches. With MATCH_DEFAULT_ONLY, only activities
        // declaring CATEGORY_DEFAULT count. In debug mode the matched activity's class name is
        // logged.
        if ((resolveInfo = context.getPackageManager().resolveActivity(intent, flags))!= null) {
            targetExists = true;
        } else {
            targetExists = false;
        }
        if (targetExists) {
            Dragon.log(Log.INFO, String.format("page name (%s)", resolveInfo.activityInfo.name));
        }
        return targetExists;
    }
}
