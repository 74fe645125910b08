// Stand-in for the Facebook Android SDK (a sign-in/share service the app can't reach here). The current
// access token and profile are kept in private preferences as the SDK does; a login succeeds only
// with a token already set (by an earlier login or a test), else it is cancelled; Graph calls and the
// share dialog reach no network and answer "offline"/cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The share dialog: Facebook can't be reached here, so each share is kept (shown) and cancelled. */
public class ShareDialog {
    public static final List<ShareContent> shown = new CopyOnWriteArrayList<>();
    private final Activity activity;
    private FacebookCallback callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        shown.add(content);
        final FacebookCallback cb = callback;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onCancel();
                }
            });
        }
    }
}
