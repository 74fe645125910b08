package com.sc.lazada.core.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;

/**
 * UI 页面跳转辅助类
 */
public class UIPageRouter {

    public static final String TAG = "UIPageRouter";

    public static void startPage(Context context, String path, Bundle bundle) {
        context.startActivity(buildPageIntent(context, path, bundle));
    }

    public static void startPage(Fragment fragment, String path, Bundle bundle) {
        // getActivity() is null for a detached fragment; buildPageIntent then treats the null
        // context as a non-activity and adds NEW_TASK.
        Activity context = fragment.getActivity();
        fragment.startActivity(buildPageIntent(context, path, bundle));
    }

    public static Intent buildPageIntent(Context context, String path, Bundle bundle) {
        LazadaLog.debug(TAG, "start page : " + path);
        Uri uri;
        Uri.Builder builder = new Uri.Builder();
        // The path is added as a single path segment after the scheme and host.
        builder.scheme(KitConstants.getScheme()).authority(KitConstants.getHost()).appendPath(path);
        uri = builder.build();

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The host value also serves as the package name, so only activities in a package with
        // that name can match.
        intent.setPackage(KitConstants.getHost());
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // 是否为Activity执行环境
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires NEW_TASK; otherwise the
            // platform refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The check uses the application context and flags 0; a miss is only logged, and the
        // intent is returned unchanged.
        if(AppContext.getContext().getPackageManager().resolveActivity(intent, 0) ==null ) {
            LazadaLog.error(TAG, "Activity不存在或未注册: ", new Throwable("please check manifest if activity path is set."));
        }

        return intent;
    }


    public static void startPageForResult(Activity context, String path, int requestCode, Bundle bundle) {
        context.startActivityForResult(buildPageIntent(context, path, bundle), requestCode);
    }

    public static void startPageForResult(Fragment fragment, String path, int requestCode, Bundle bundle) {
        Activity context = fragment.getActivity();
        fragment.startActivityForResult(buildPageIntent(context, path, bundle), requestCode);
    }

}
