/*
 * Plays a clip through the "audioPlayer" bridge the way a mini-app would, and checks what the
 * bridge reports back. ShadowMediaPlayer is told the clip lasts 3000 ms. Every payload the bridge
 * returns is captured by a JSInvokeContext subclass into results. The first result must give the
 * length in whole seconds, and once the clock passes the clip's end the last result must report
 * completion.
 */
package com.taobao.android.miniaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A mini-app plays a voice clip through the registered audio bridge and hears its length and its end. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AudioBridgeTest {

    /**
     * Every dispatchResult payload, in the order of arrival.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();

    @Test
    public void playVoiceReportsDurationThenCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so that the bridge can play without asking for
        // them.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String clip = app.getCacheDir() + "/voice.aac";
        // MediaInfo(3000, 0) is a 3000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Loads the API configs before the module factory is looked up by name.
        WMLModuleManager.loadApiConfigs(app);

        JSBridgeFactory<? extends BridgeModule> factory = WMLModuleManager.getModuleFactory("audioPlayer");
        assertNotNull("audio bridge not registered", factory);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSInvokeContext<Object> context = new JSInvokeContext<Object>(null) {
            @Override
            protected void dispatchResult(Map<String, Object> data) {
                results.add(data);
            }

            @Override
            protected void dispatchEvent(Map<String, Object> data) {
            }
        };
        context.setContext(page);
        JSONObject params = new JSONObject();
        params.put("src", clip);
        factory.getMethodInvoker("playVoice").invoke(factory.createInstance(), params, context, null);
        // Polls up to 100 times, 10 ms apart (about one second), because the first result can
        // arrive from another thread; idling runs whatever it posts to the main looper.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        // The 3000 ms clip is reported as 3, so the duration is given in whole seconds.
        assertEquals(3, results.get(0).get("duration"));
        // Four seconds of clock takes playback past the 3-second end, so the completion result is
        // dispatched.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, results.get(results.size() - 1).get("isComplete"));
    }
}
