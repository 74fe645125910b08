/*
 * Checks that a flutter route link resolves to FlutterMainActivity, that the host passes the
 * link's route parameter to its Flutter view as the initial route, and that method calls sent over
 * its channels come back answered. call invokes a method through the view's messenger with a Reply
 * that records success, error or not-implemented. It then idles the paused main looper so that a
 * reply posted there arrives before the caller reads it. A host started without a route is
 * finishing right after create.
 */
package com.sc.lazada.flutterplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sc.lazada.kit.env.EnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The flutter route opens the Flutter host and its channels answer the Dart side. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FlutterHostTest {

    /** What the Dart side gets back from one call. */
    private static class Reply implements MethodChannel.Result {
        /**
         * Holds the payload of a success call; error and notImplemented leave it null.
         */
        Object value;
        /**
         * Set by all three callbacks, so it tells an unanswered call apart from one that failed.
         */
        boolean answered;
        boolean notImplemented;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answered = true;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }
    }

    private static Reply call(FlutterMainActivity host, String channel, String method, Object args) {
        Reply reply = new Reply();
        host.getFlutterView().getMessenger().invokeMethod(channel, new MethodCall(method, args), reply);
        // The looper is paused, so without this idle a reply posted to the main thread would not
        // have arrived yet.
        ShadowLooper.idleMainLooper();
        return reply;
    }

    @Test
    public void flutterRouteOpensTheHostAndItsChannelsAnswer() {
        // setPackage limits resolution to this app's own activities.
        Intent route = new Intent(Intent.ACTION_VIEW,
                Uri.parse("lazada://com.alibaba.sellercenter.taiwan/flutter?route=about"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0);
        assertNotNull(target);
        assertEquals(FlutterMainActivity.class.getName(), target.activityInfo.name);

        FlutterMainActivity host = Robolectric.buildActivity(FlutterMainActivity.class, route).setup().get();
        assertEquals("about", host.getFlutterView().getInitialRoute());

        Reply version = call(host, FlutterPluginHandler.CHANNEL, "getVersionName", null);
        // getVersionName must answer with the version name the env config holds.
        assertEquals(EnvConfig.getEnvProperties().getVersionName(), version.value);

        java.util.Map<String, Object> text = new java.util.HashMap<>();
        text.put("text", "Saved");
        Reply toast = call(host, ToastUtilHandler.CHANNEL, "showShort", text);
        assertTrue("toast call never answered", toast.answered);
        // The toast is checked separately from answered, because the call could reply without
        // showing anything.
        assertNotNull("no toast shown", ShadowToast.getLatestToast());

        // An unknown method name must reach notImplemented rather than success or error.
        assertTrue(call(host, FlutterPluginHandler.CHANNEL, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void withoutARouteTheHostCloses() {
        // Only create() is run: the host without a route is already finishing when create returns,
        // which isFinishing reads straight away.
        FlutterMainActivity host = Robolectric.buildActivity(FlutterMainActivity.class, new Intent()).create().get();
        assertTrue(host.isFinishing());
    }
}
