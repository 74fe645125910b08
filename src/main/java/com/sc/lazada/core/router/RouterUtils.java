/*
 * Opens pages inside the same app. openOrderDetail builds a NavUri for the order detail path and
 * starts it through Dragon. openUrl and openUrlSimple share navigateToUrl, which turns a URL into
 * an ACTION_VIEW intent limited to this package and points it at the resolved activity. When the
 * URL is empty, cannot be resolved or fails while building, it falls back to the app's launch
 * intent. Start failures are logged and not thrown.
 */
package com.sc.lazada.core.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;

public class RouterUtils {
    private static final String TAG = "RouterUtils";

    public static void openOrderDetail(Context context, String orderId, String tab, boolean isWarmStart) {
        // The warmStart parameter is "0" when isWarmStart is true and "1" when it is false, so the
        // receiving page must read it that way.
        NavUri navUri = NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost())
                .path(RouterPaths.ORDER_DETAIL)
                .param("orderId", orderId).param("tab", tab).param("warmStart", isWarmStart ? "0" : "1");
        // NEW_TASK lets this start from a non-activity context; CLEAR_TOP brings an existing
        // instance forward and finishes the activities above it.
        Dragon.navigation(context, navUri).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }


    private static void navigateToUrl(Context context, String url, Bundle bundle){
        Intent intent = new Intent();
        // 使用task处理
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(url)) {
            Log.d(TAG, "notification--[url:" + url + "]");
            try {
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                intent.setAction(Intent.ACTION_VIEW);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                String packageName = context.getPackageName();
                // Limiting the intent to this package keeps the lookup below from matching other
                // apps' activities.
                intent.setPackage(packageName);
                PackageManager manager = context.getPackageManager();
                // MATCH_DEFAULT_ONLY only considers activities whose intent filters include
                // CATEGORY_DEFAULT.
                ResolveInfo resolveInfo = manager.resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY);
                if(resolveInfo!=null){
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    if(activityInfo!=null && !TextUtils.isEmpty(activityInfo.name)){
                        // Setting the class explicitly pins the resolved activity, so the start
                        // goes straight to it.
                        intent.setClassName(packageName, activityInfo.name);
                        Log.d(TAG, "activityInfo.name--[" + activityInfo.name + "]");
                    }
                }else{
                    // The launch intent replaces the built one, so the url, the extras and the flags
                    // set above are discarded.
                    intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                }
            } catch (Throwable e) {
                Log.e(TAG, "goToTargetActivity Uri.parse" + e.toString());
                Log.e(TAG, Log.getStackTraceString(e));
                // if exception, return to home
                // 若出现异常，返回到主页面
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            }
        } else {
            // if not specify the url, return to home
            // 若未指定跳转 uri，返回到主页面
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }

        // Any start failure is logged and absorbed here, so callers never get an exception from
        // navigation.
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            Log.e(TAG, "goToTargetActivity.startActivity" + e.toString());
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Passes the bundle along as intent extras; openUrlSimple is the same path without extras.
     */
    public static void openUrl(Context context, String url, Bundle bundle){
        navigateToUrl(context,url,bundle);
    }

    public static void openUrlSimple(Context context, String url) {
        navigateToUrl(context,url,null);
    }
}
