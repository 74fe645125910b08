// Stand-in for the view that shows Flutter's UI: with no engine here it is a plain view that holds
// the messenger, the initial route and the plug-in registry, and reports its first frame once laid out.
package io.flutter.view;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterView extends View {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private PluginRegistry pluginRegistry;
    private String initialRoute;

    public FlutterView(Context context) {
        super(context);
    }

    public interface Provider {
        FlutterView getFlutterView();
    }

    public interface FirstFrameListener {
        void onFirstFrame();
    }

    public BinaryMessenger getMessenger() {
        return messenger;
    }

    public PluginRegistry getPluginRegistry() {
        return pluginRegistry;
    }

    public void setPluginRegistry(PluginRegistry pluginRegistry) {
        this.pluginRegistry = pluginRegistry;
    }

    public String getInitialRoute() {
        return initialRoute;
    }

    public void setInitialRoute(String route) {
        initialRoute = route;
    }

    public void addFirstFrameListener(final FirstFrameListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFirstFrame();
            }
        });
    }
}
