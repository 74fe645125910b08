/*
 * Serves the Flutter channel's method calls by name. A QAP call becomes a RequestContext for a
 * private FlutterPageContext, and its reply arrives later through FlutterCallbackContext. Other
 * names are answered at once from app configuration, environment and device data, or they trigger
 * UI such as progress, URL pages and upgrade dialogs. Calls that need the activity read it from
 * the weak reference each time. The debug-mode path may ask for overlay permission; the host
 * activity then forwards the result to onActivityResult, which starts the log widget.
 */
package com.sc.lazada.flutterplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;

import com.sc.lazada.alisdk.IMainInterface;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.log.FeedbackUploader;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.platform.upgrade.IUpgradeView;
import com.sc.lazada.platform.upgrade.UpgradeManager;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.ut.device.UTDevice;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;

/**
 * Answers calls on the "flutter_plugin" channel; the name must match the one used on the Dart
 * side. The activity is held weakly so the handler does not keep it alive. Methods that need it
 * answer with an error once it is gone or is not an Activity.
 */
public class FlutterPluginHandler implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "flutter_plugin";
    private WeakReference<Context> contextRef;
    /**
     * Each handler owns a page context built on the application context, so QAP calls do not
     * depend on the weak activity reference.
     */
    private FlutterPageContext pageContext = new FlutterPageContext(AppContext.getContext());
    /**
     * FlutterMainActivity forwards activity results here, and this code marks the one that
     * finishes enableDebugMode.
     */
    public static final int REQUEST_CODE_OVERLAY = 100;

    public FlutterPluginHandler(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Binds a new handler to CHANNEL on the registrar's messenger and returns it so the host can
     * forward activity results.
     */
    public static FlutterPluginHandler register(Context context, PluginRegistry.Registrar registrar) {
        final FlutterPluginHandler handler = new FlutterPluginHandler(context);
        final MethodChannel channel = new MethodChannel(registrar.messenger(), CHANNEL);
        channel.setMethodCallHandler(handler);
        return handler;
    }

    /**
     * The three strings go into the request unchanged, null if Dart omitted them. The Result is
     * answered later, on the main thread, by FlutterCallbackContext.
     */
    private void callQap(String clazz, String method, String param, MethodChannel.Result result) {
        RequestContext ctx = new RequestContext();
        ctx.params = param;
        ctx.methodName = method;
        ctx.className = clazz;
        FlutterCallbackContext callbackContext = new FlutterCallbackContext(result);
        pageContext.call(ctx, callbackContext);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("QAP")) {
            // Expects String arguments named class, method and param.
            String clazz = call.argument("class");
            String method = call.argument("method");
            String param = call.argument("param");
            callQap(clazz, method, param, result);
        } else if ("getPlatformVersion".equals(call.method)) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if ("isDebug".equals(call.method)) {
            result.success(AppContext.isDebug());
        } else if ("getBuildTime".equals(call.method)) {
            // A fixed string, not computed at run time.
            result.success("1015-1741");
        } else if ("isLazadaSettingPage".equals(call.method)) {
            result.success(ConfigManager2.getInstance().getAppConfig().isLazadaSettingPage());
        } else if ("getLazadaDomain".equals(call.method)) {
            result.success(EnvConfig.getEnvProperties().getLazadaDomain());
        } else if ("getUtdid".equals(call.method)) {
            result.success(UTDevice.getUtdid(AppContext.getContext()));
        } else if ("getEnvName".equals(call.method)) {
            result.success(EnvConfig.getEnvName());
        } else if ("isDebugMode".equals(call.method)) {
            result.success(LogCategory.getInstance().isDebugMode());
        } else if ("showProgress".equals(call.method)) {
            Context c = contextRef.get();
            // If the activity is gone or is not an AbsBaseActivity nothing is shown, yet the call
            // still reports success.
            if (c instanceof AbsBaseActivity) {
                ((AbsBaseActivity) c).showProgress();
            }
            result.success(null);
        } else if ("hideProgress".equals(call.method)) {
            Context c = contextRef.get();
            if (c instanceof AbsBaseActivity) {
                ((AbsBaseActivity) c).hideProgress();
            }
            result.success(null);
        } else if ("getVersionName".equals(call.method)) {
            result.success(EnvConfig.getEnvProperties().getVersionName());
        } else if ("openUrl".equals(call.method)) {
            Context c = contextRef.get();
            // Only a null context is refused here; any live Context, not just an Activity, may
            // open the page.
            if (c == null) {
                result.error("NO_CONTEXT", "Context is no longer available", null);
                return;
            }
            String url = (String) call.argument("url");
            QapInstance.getInstance().openCommonUrlPage(c, url);
            result.success(null);
        } else if ("openDebugMode".equals(call.method)) {
            enableDebugMode();
            result.success(null);
        } else if ("uploadTlogFiles".equals(call.method)) {
            // Both paths report success, even when the main-process interface is missing or the
            // remote call throws.
            if (AppContext.isMainProcess()) {
                FeedbackUploader.uploadTlogFiles(call.argument("feedbackId"), call.argument("content"));
            } else {
                IMainInterface mainInterface = QapInstance.getInstance().getMainInterface();
                if (mainInterface != null) {
                    try {
                        mainInterface.uploadTlogFiles(call.argument("feedbackId"), call.argument("content"));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            result.success(null);
        } else if ("checkVersion".equals(call.method)) {
            Context c = contextRef.get();
            // An upgrade check needs a live Activity; otherwise the call fails with NO_ACTIVITY.
            if (!(c instanceof Activity)) {
                result.error("NO_ACTIVITY", "Activity is not available", null);
                return;
            }
            // The view's callback completes the Result, so Dart gets its answer only when
            // UpgradeManager calls that view, not when checkUpgrade returns.
            IUpgradeView view = result::success;
            UpgradeManager uManager = new UpgradeManager(view, (Activity) c, false);
            uManager.checkUpgrade();
        } else if ("showUpgradeView".equals(call.method)) {
            Context c = contextRef.get();
            if (!(c instanceof Activity)) {
                result.error("NO_ACTIVITY", "Activity is not available", null);
                return;
            }
            // No view is passed, and success is reported right after the dialog is requested.
            UpgradeManager uManager = new UpgradeManager(null, (Activity) c, false);
            uManager.showLatestUpgradeDialog();
            result.success("Success");
        } else {
            result.notImplemented();
        }
    }

    ////////////////////////debug///////////////////////////
    private void enableDebugMode() {
        // Debug mode counts as off when neither source can be reached, so the flow goes on to the
        // overlay check.
        boolean isDebugMode = false;
        if (AppContext.isMainProcess()) {
            isDebugMode = LogCategory.getInstance().isDebugMode();
        } else {
            // 非主进程时通过主进程查询调试模式
            IMainInterface mainIf = QapInstance.getInstance().getMainInterface();
            if (mainIf != null) {
                try {
                    isDebugMode = mainIf.isDebugMode();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        if (isDebugMode) {
            ToastUtil.showTextNotice(AppContext.getContext(), "调试模式已开启");
            return;
        }
        Context c = contextRef.get();
        // Without a live Activity there is nothing to start for a result, so the method stops
        // silently.
        if (!(c instanceof Activity)) {
            return;
        }
        ToastUtil.showTextNotice(AppContext.getContext(), "开启调试模式");
        boolean hasOverlayPermission = true;
        // Before API 23 overlay permission is granted at install, so the check is skipped and the
        // widget starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasOverlayPermission = Settings.canDrawOverlays(c);
        }
        if (!hasOverlayPermission) {
            // Opens the system overlay-permission screen for this package. The answer comes back
            // through onActivityResult with REQUEST_CODE_OVERLAY.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + c.getPackageName()));
            ((Activity) c).startActivityForResult(intent, REQUEST_CODE_OVERLAY);
        } else {
            startLogWidget();
        }
    }

    private void startLogWidget() {
        // The widget is started in the main process, either directly or through IMainInterface. A
        // missing interface or a RemoteException leaves it unstarted.
        if (AppContext.isMainProcess()) {
            LogCategory.getInstance().startLogWidget();
        } else {
            IMainInterface mainIf = QapInstance.getInstance().getMainInterface();
            if (mainIf != null) {
                try {
                    mainIf.startLogWidget();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts the widget for any result code, whether or not permission was granted.
        if (requestCode == REQUEST_CODE_OVERLAY) {
            startLogWidget();
        }
    }
}
