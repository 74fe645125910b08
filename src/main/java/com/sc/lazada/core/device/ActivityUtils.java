/*
 * Opens screens in two ways: through the Dragon router, with a URI built from the kit's scheme and
 * host plus a caller path, or directly by Activity class. It also holds a weak pointer to the
 * current Activity, which callers set and clear, so that Activity can still be garbage-collected
 * if clearCurrentActivity is never called. isSameActivity strips one theme wrapper from each
 * context before comparing, so a wrapped context and its Activity count as the same instance.
 */
package com.sc.lazada.core.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;

import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.log.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Description: 简单启动方式
 */
public class ActivityUtils {
    private static String TAG = "ActivityUtils";

    /**
     * These are fixed query-parameter names; openPathWithParamsForResult sends the caller's key
     * and value under these two names, not as a parameter named by the key itself.
     */
    public static final String PARAM_KEY = "activity_param_key";
    public static final String PARAM_VALUE = "activity_param_value";

    /**
     * setCurrentActivity writes this field and clearCurrentActivity nulls it; getCurrentActivity
     * returns null when either the field or its referent is gone.
     */
    private static WeakReference<Activity> currentActivityRef;

    /**
     * open activity in new task
     *
     * @param context
     * @param path
     */
    public static void openPathInNewTask(Context context, String path) {
        //通过dragon打开activity
        Dragon.navigation(context,
                NavUri.get().scheme(KitConstants.getScheme())
                        .host(KitConstants.getHost()).path(path)
        )
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .start();
    }

    /**
     * Builds the same scheme/host/path URI as openPathInNewTask but without the new-task flag, and
     * hands the fragment to the router before starting for requestCode.
     */
    public static void openPathForResult(Context context, Fragment fragment, String path, int requestCode) {
        //通过dragon打开activity
        Dragon.navigation(context,
                NavUri.get().scheme(KitConstants.getScheme())
                        .host(KitConstants.getHost()).path(path)
        )
                .setFragment(fragment)
                .startForResult(requestCode);
    }


    /**
     * resultCode is passed to startForResult as the request code. For example, paramKey "id" and
     * paramValue "7" add activity_param_key=id and activity_param_value=7 to the URI.
     */
    public static void openPathWithParamsForResult(Context context, String path, int resultCode, String paramKey, String paramValue) {
        //请求跳转的页面，可在跳转后回到当前页面
        Dragon.navigation(
                context,
                NavUri.get().scheme(KitConstants.getScheme())
                        .param(PARAM_KEY, paramKey)
                        .param(PARAM_VALUE, paramValue)
                        .host(KitConstants.getHost()).path(path)
        )
                .startForResult(resultCode);
    }

    /**
     * @param context
     * @param activity Activity class
     */
    public static void startActivity(Context context, Class activity) {
        Intent intent = new Intent(context, activity);

        // A non-Activity context such as the Application has no task to start into, so Android
        // requires FLAG_ACTIVITY_NEW_TASK there; setFlags replaces the intent's flags, which are
        // still empty at this point.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivityRef = new WeakReference<>(activity);
    }

    public static void clearCurrentActivity() {
        currentActivityRef = null;
    }

    public static Activity getCurrentActivity() {
        // Copying the field to a local first means a clearCurrentActivity between the null check
        // and get() cannot cause a NullPointerException.
        WeakReference<Activity> ref = currentActivityRef;
        return ref != null ? ref.get() : null;
    }


    /**
     * 判断2个Context是否都属于同一个Activity实例
     *
     * @param localContext
     * @param topContext
     * @return
     */
    public static boolean isSameActivity(Context localContext, Context topContext) {
        // Kept as a string and parsed on return, it stays "false" when the contexts are not both
        // Activities after unwrapping, and when an exception is thrown, which is logged.
        String result = "false";
        if (localContext == null || topContext == null) {
            return false;
        }
        try {
            // Only one level of wrapping is removed; a wrapper whose base is another wrapper stays
            // a non-Activity, and the method then returns false.
            if (!(localContext instanceof android.app.Activity) && (localContext instanceof ContextThemeWrapper)) {
                localContext = ((ContextThemeWrapper) localContext).getBaseContext();
            }
            if (!(topContext instanceof android.app.Activity) && (topContext instanceof ContextThemeWrapper)) {
                topContext = ((ContextThemeWrapper) topContext).getBaseContext();
            }
            if ((localContext instanceof Activity) && (topContext instanceof Activity)) {
                // This compares by reference, not equals: a match needs both contexts to resolve
                // to the very same Activity instance.
                result = (localContext == topContext) ? "true" : result;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return Boolean.valueOf(result);
    }

}
