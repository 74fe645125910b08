/*
 * Serves the "toast_util" channel by turning each method name into a CoToast call on the
 * application context. Known names reply with success and unknown names reply with notImplemented.
 */
package com.sc.lazada.flutterplugin;

import android.content.Context;

import com.sc.lazada.kit.context.AppContext;
import com.taobao.qui.component.CoToast;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;

public class ToastUtilHandler implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "toast_util";
    private WeakReference<Context> contextRef;
    private FlutterPageContext pageContext = new FlutterPageContext(AppContext.getContext());

    public ToastUtilHandler(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Unlike FlutterPluginHandler.register, this does not return the handler, so the host keeps no
     * reference to it.
     */
    public static void register(Context context, PluginRegistry.Registrar registrar) {
        final ToastUtilHandler handler = new ToastUtilHandler(context);
        final MethodChannel channel = new MethodChannel(registrar.messenger(), CHANNEL);
        channel.setMethodCallHandler(handler);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("showNoNetwork".equals(call.method)) {
            CoToast.showNoNetworkToast(AppContext.getContext());
            result.success(null);
        } else if ("showNoData".equals(call.method)) {
            CoToast.showNoDataToast(AppContext.getContext());
            result.success(null);
        } else if ("showShort".equals(call.method)) {
            // The text argument is passed as given, and is null when Dart omits it.
            CoToast.showShortToast(AppContext.getContext(), call.argument("text"));
            result.success(null);
        } else if ("showLong".equals(call.method)) {
            CoToast.showLongToast(AppContext.getContext(), call.argument("text"));
            result.success(null);
        } else if ("feedback".equals(call.method)) {
            // Any exception from the arguments or the toast is printed and swallowed, so Dart
            // still sees success.
            try {
                CoToast.showFeedback(AppContext.getContext(), call.argument("text"), call.argument("success"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
