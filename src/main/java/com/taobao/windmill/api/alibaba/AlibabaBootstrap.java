/*
 * Registers the mini-app JS modules and embedded views once per process, guarded by a static flag.
 * Basic modules go first, then four named modules, then the video, camera and map embed views.
 */
package com.taobao.windmill.api.alibaba;

import android.taobao.windvane.embed.WVEVManager;

import com.taobao.android.minicamera.MiniAppEmbedCameraView;
import com.taobao.android.minivideo.fullscreenvideo.MiniAppEmbedVideoView;
import com.taobao.windmill.api.alibaba.login.LoginModule2;
import com.taobao.windmill.api.alibaba.usertrack.UserTrackModule;
import com.taobao.windmill.api.alibaba.map.MiniAppEmbedMapView;
import com.taobao.windmill.api.alibaba.websocket.WebSocketModule;
import com.taobao.windmill.api.alibaba.ucc.UccBridge;
import com.taobao.windmill.api.basic.BasicModuleRegistry;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.util.LogUtils;

public class AlibabaBootstrap {

    public static boolean isInit = false;

    public static void init() {

        // The flag is set before any registration, so a failure below will not cause a second
        // attempt on a later call.
        if (isInit) {
            return;
        }
        isInit = true;

        //Basic
        BasicModuleRegistry.init();

        WMLModuleManager.registerModule("user", LoginModule2.class, true);
        WMLModuleManager.registerModule(
                "userTrack", UserTrackModule.class, true);
        WMLModuleManager.registerModule(
                "webSocket", WebSocketModule.class, true);
        WMLModuleManager.registerModule("ucc", UccBridge.class, false);

        // Any Throwable from these two registrations is logged as a warning. If the video view
        // fails, the camera view is skipped, and the map view is still registered.
        try {
            WVEVManager.registerEmbedView("wmlVideo", MiniAppEmbedVideoView.class, true);
            WVEVManager.registerEmbedView("wmlCamera", MiniAppEmbedCameraView.class, true);
        }catch (Throwable e){
            LogUtils.logw("Windmill", e.getMessage());
        }

        // This call is outside the try block, so its exceptions reach the caller of init.
        WVEVManager.registerEmbedView("wmlAMap", MiniAppEmbedMapView.class, true);
    }

}
