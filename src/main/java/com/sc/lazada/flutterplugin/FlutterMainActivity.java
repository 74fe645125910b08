/*
 * Hosts a Flutter page inside the app's base activity by handing each lifecycle event to a
 * FlutterActivityDelegate, which owns the FlutterView and the plugin registry. onCreate turns the
 * deep-link URI into an initial route, starts Flutter and lets the delegate build the view. It
 * then registers the generated plugins and the two app channels on that view. The
 * FlutterPluginHandler it keeps receives activity results first, which completes that handler's
 * overlay-permission flow. Resume and pause also report the page and its route to UT tracking.
 */
package com.sc.lazada.flutterplugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.sc.lazada.alisdk.qap.init.QapInitializer;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;

import io.flutter.app.FlutterActivityDelegate;
import io.flutter.app.FlutterActivityEvents;
import io.flutter.facade.Flutter;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

import java.util.HashMap;
import java.util.Map;

public class FlutterMainActivity extends AbsBaseActivity implements FlutterActivityDelegate.ViewFactory, PluginRegistry, FlutterView.Provider {
    private static final String TAG = "FlutterActivity";

    FlutterPluginHandler flutterPlugin;

    /**
     * One delegate is built in the field initializer, with this activity as both host and view
     * factory. The next three fields are that same object seen through its three interfaces, so
     * lifecycle calls, view lookup and plugin lookup all reach one state.
     */
    private final FlutterActivityDelegate delegate = new FlutterActivityDelegate(this, this);
    private final FlutterActivityEvents eventDelegate = delegate;
    private final FlutterView.Provider viewProvider = delegate;
    private final PluginRegistry pluginRegistry = delegate;
    public static final String PAGE_FLUTTER = "Page_flutter";
    public static final String KEY_ROUTE_PAGE = "route";

    /**
     * This is read from resources when the class loads, so AppContext must already hold a context
     * by then. PAGE_FLUTTER_SPM appends ".flutter" to it.
     */
    public static final String SPM_A = AppContext.getContext().getString(R.string.ut_spm_a);
    public static final String PAGE_FLUTTER_SPM = SPM_A + ".flutter";

    @Override
    public FlutterView getFlutterView() {
        return viewProvider.getFlutterView();
    }

    /**
     * Returning null here and from createFlutterNativeView leaves the delegate to build its own
     * view and native view.
     */
    @Override
    public FlutterView createFlutterView(Context context) {
        return null;
    }

    @Override
    public FlutterNativeView createFlutterNativeView() {
        return null;
    }

    /**
     * false means the native view is not kept past this activity.
     */
    @Override
    public boolean retainFlutterNativeView() {
        return false;
    }

    @Override
    public final boolean hasPlugin(String key) {
        return pluginRegistry.hasPlugin(key);
    }

    @Override
    public final <T> T valuePublishedByPlugin(String pluginKey) {
        return pluginRegistry.valuePublishedByPlugin(pluginKey);
    }

    @Override
    public final Registrar registrarFor(String pluginKey) {
        return pluginRegistry.registrarFor(pluginKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // Without a URI there is no route to show, so the page closes with a toast before any
        // Flutter setup.
        if (uri == null) {
            Toast.makeText(this, "can't open this page!!! uri is null", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        QapInitializer.waitForInit(3000);
        // The route query parameter becomes the KEY_ROUTE_PAGE extra, the action becomes
        // ACTION_RUN and the data is cleared, all before eventDelegate.onCreate reads this intent.
        // For a URI ending in ?route=/settings the extra is "/settings"; with no route parameter
        // it is null.
        String route = uri.getQueryParameter("route");
        getIntent().putExtra(KEY_ROUTE_PAGE, route);
        getIntent().setAction(Intent.ACTION_RUN);
        getIntent().setData(null);
        Flutter.startInitialization(AppContext.getContext());
        QapInitializer.waitForInit(3000);
        final long startTime = System.currentTimeMillis();
        // The view exists only after the delegate's onCreate, so getFlutterView and registrarFor
        // must come after this call.
        eventDelegate.onCreate(savedInstanceState);
        GeneratedPluginRegistrant.registerWith(getFlutterView().getPluginRegistry());
        // The plugin handler is kept so onActivityResult can forward results to it; the toast
        // handler is not kept.
        flutterPlugin = FlutterPluginHandler.register(this, registrarFor(FlutterPluginHandler.CHANNEL));
        ToastUtilHandler.register(this, registrarFor(ToastUtilHandler.CHANNEL));
        // Logs the milliseconds from just before the delegate's onCreate to the first rendered
        // frame.
        getFlutterView().addFirstFrameListener(() -> {
            LazadaLog.debug(TAG, "First Frame!!! timeCost: " + (System.currentTimeMillis() - startTime));
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventDelegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventDelegate.onResume();
        UTTrackUtils.pageAppear2(this, PAGE_FLUTTER);
    }

    @Override
    protected void onDestroy() {
        // Teardown goes to the delegate before super, the reverse of the order used in onStart and
        // onResume.
        eventDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super runs only when the Flutter side did not consume the back press.
        if (!eventDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        eventDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventDelegate.onPause();
        Map<String, String> kvs = new HashMap<>();
        // The route stored in onCreate is attached as routePage, and is null when the URI had no
        // route parameter.
        kvs.put("routePage", getIntent().getStringExtra(KEY_ROUTE_PAGE));
        UTTrackUtils.switchPage(this, PAGE_FLUTTER_SPM, kvs);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        eventDelegate.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        eventDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The plugin handler sees every result first, so its overlay request code reaches it even
        // if the delegate also claims the result. super runs only when the delegate does not
        // handle the result.
        if (flutterPlugin != null) {
            flutterPlugin.onActivityResult(requestCode, resultCode, data);
        }
        if (!eventDelegate.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        eventDelegate.onNewIntent(intent);
    }

    @Override
    public void onUserLeaveHint() {
        eventDelegate.onUserLeaveHint();
    }

    @Override
    public void onTrimMemory(int level) {
        eventDelegate.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        eventDelegate.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        eventDelegate.onConfigurationChanged(newConfig);
    }
}
