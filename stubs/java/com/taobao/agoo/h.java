// Stand-in for the Agoo push SDK (the maker's; no registry serves it): device registration gives a local
// device token, aliases are kept here, and PushChannel.sendAgoo hands a push (id, body) to the
// receive service named by setAgooMsgReceiveService; reports and status updates are kept in memory.
package com.taobao.agoo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.AccsException;

import org.android.agoo.common.Config;

/** Agoo registration (obfuscated TaobaoRegister): register, set/remove alias, receive service. */
public class h {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static volatile String alias;
    private static volatile String receiveService;

    /** Registers the device: a local device token, given to callback on the main thread. */
    public static void a(final Context context, String tag, String appKey, String appSecret, String ttid,
                         final g callback) throws AccsException {
        if (context == null) {
            throw new AccsException("no context");
        }
        final String token = Config.getDeviceToken(context);
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token);
                }
            });
        }
    }

    /** Sets the device's alias. */
    public static void a(Context context, String newAlias, final f callback) {
        alias = newAlias;
        done(callback);
    }

    /** Removes the device's alias. */
    public static void a(Context context, final f callback) {
        alias = null;
        done(callback);
    }

    private static void done(final f callback) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** Names the TaobaoBaseIntentService that receives Agoo pushes. */
    public static void kv(String className) {
        receiveService = className;
    }

    public static String getAlias() {
        return alias;
    }

    public static String getAgooMsgReceiveService() {
        return receiveService;
    }
}
