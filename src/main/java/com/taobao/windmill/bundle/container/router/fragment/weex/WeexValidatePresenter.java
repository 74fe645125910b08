package com.taobao.windmill.bundle.container.router.fragment.weex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Warns about nested Weex pages whose URL the validator rejects: a main-thread handler that takes
 * the page URL as message obj.
 */
public class WeexValidatePresenter {
    private final Handler handler;

    public WeexValidatePresenter(final Activity activity) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (activity != null && !activity.isFinishing() && msg.obj instanceof String
                        && UrlValidator.shouldShowInvalidUrlTips((String) msg.obj)) {
                    Toast.makeText(activity, "检测到该网址为外部网站，外部网站打开可能存在安全隐患，请注意保护您的个人隐私",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }
}
