/*
 * Lets script calls drive device features: shake detection, vibration and screenshot notification.
 * A ShakeListener and a ScreenShotListenManager are created lazily and kept in fields across
 * calls. They are released by the matching off call or by onDestroy, and the shake listener is
 * also dropped after it fires once. Callbacks that arrive later complete the context that
 * registered them, so a shake or screenshot reports success after the bridge call has already
 * returned. The vibration calls answer at once.
 */
package com.taobao.windmill.api.basic.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import com.taobao.windmill.api.basic.utils.HttpStatus;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

public class DeviceBridge extends BridgeModule {

    public static final String TAG = "DeviceBridge";
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 1;
    /**
     * Shared across onShake calls; it is nulled after one shake, so the next call builds a fresh
     * listener.
     */
    private ShakeListener shakeListener;
    private ScreenShotListenManager manager;

    @JSBridgeMethod(uiThread = true)
    public void watchShake(Map<String, Object> map, JSInvokeContext context) {

        // Alias that reads the same "on" argument as onShake.
        onShake(map, context);

    }

    @JSBridgeMethod(uiThread = true)
    public void onShake(Map<String, Object> map, JSInvokeContext context) {

        // A missing "on" counts as true, so a call with no arguments starts watching.
        boolean enable = HttpStatus.toBoolean(map.get("on"), true);

        if (null == shakeListener) {
            shakeListener = new ShakeListener(context.getContext());
        }

        if (enable) {
            // The context gets no immediate answer; success comes from the first shake, after
            // which the listener is stopped and dropped so it reports only once.
            shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    context.success(BridgeResult.SUCCESS);
                    shakeListener.stop();
                    shakeListener = null;
                }
            });
        } else {
            // Turning shake watching off when no listener exists still reports success.
            if (null != shakeListener) {
                shakeListener.stop();
                shakeListener = null;
            }
            context.success(BridgeResult.SUCCESS);
            return;
        }
    }

    @JSBridgeMethod
    public void vibrate(Map<String, Object> map, JSInvokeContext context) {

        Vibrator vibrator = (Vibrator) context.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (null == vibrator) {

            context.finish(BridgeResult.NOT_SUPPORTED);
            return;
        }

        // Duration is in milliseconds: 350 when "duration" is absent, against 30 in vibrateShort.
        long duration = HttpStatus.toLong(map.get("duration"), 350L);
        vibrator.vibrate(duration);

        context.success(BridgeResult.SUCCESS);
    }

    @JSBridgeMethod
    public void vibrateShort(Map<String, Object> map, JSInvokeContext context) {

        Vibrator vibrator = (Vibrator) context.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (null == vibrator) {

            context.finish(BridgeResult.NOT_SUPPORTED);
            return;
        }

        // Same flow as vibrate, differing only in the 30 ms default.
        long duration = HttpStatus.toLong(map.get("duration"), 30L);
        vibrator.vibrate(duration);

        context.success(BridgeResult.SUCCESS);
    }

    @JSBridgeMethod(uiThread = true)
    public void onUserCaptureScreen(Map<String, Object> map, JSInvokeContext context) {
        // Runtime permission checks exist only from API 23; older versions go straight to
        // listening.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasWriteContactsPermission = context.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);


            // The permission prompt is shown, but the call fails at once instead of waiting for
            // the user's answer, so script has to call again after granting. The context is cast
            // to Activity here.
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context.getContext()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);

                boolean isShould = ((Activity) context.getContext()).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Log.e(TAG, "Permission denied");
                Map<String, String> failjsonObject = new HashMap<>();

                context.finish(BridgeResult.FAILED);
                return;
            }
        }

        if (manager == null) {
            // Built once from the application context and reused until offUserCaptureScreen or
            // onDestroy clears it.
            manager = ScreenShotListenManager.newInstance(context.getContext().getApplicationContext());
        }

        // Each call replaces the listener, so only the latest context is notified, and it can be
        // completed once for every screenshot while listening.
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {

                context.success(BridgeResult.SUCCESS);
            }
        });
        manager.startListen();
    }

    @JSBridgeMethod(uiThread = true)
    public void offUserCaptureScreen(Map<String, Object> map, JSInvokeContext context) {

        // Stopping and nulling the manager means the next onUserCaptureScreen builds a new one;
        // calling this with nothing registered still succeeds.
        if (null != manager) {
            manager.stopListen();
            manager = null;
        }

        context.success(BridgeResult.SUCCESS);
    }


    @Override
    public void onDestroy() {
        // Stops both listeners so that neither callback fires after the module is destroyed.
        super.onDestroy();
        if (null != shakeListener) {
            shakeListener.stop();
            shakeListener = null;
        }
        if (null != manager) {
            manager.stopListen();
            manager = null;
        }
    }
}
