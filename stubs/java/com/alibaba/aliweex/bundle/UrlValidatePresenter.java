/* Stand-in for AliWeex's URL-validation presenter: a main-thread handler that shows a warning for each rejected nested
 * page URL it is sent (message obj = URL). */
package com.alibaba.aliweex.bundle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class UrlValidatePresenter {
    private final Handler handler;

    public UrlValidatePresenter(final Activity activity) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (activity != null && !activity.isFinishing() && msg.obj instanceof String
                        && UrlValidate.shouldShowInvalidUrlTips((String) msg.obj)) {
                    Toast.makeText(activity, "External page: " + msg.obj, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }
}
