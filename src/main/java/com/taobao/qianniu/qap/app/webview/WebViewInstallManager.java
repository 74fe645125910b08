/*
 * Keeps one process-wide flag, set from outside through setWebViewInstalled, that says whether a
 * system WebView is available, and checks it when checkWebView is called. If the flag is set, the
 * caller is told at once through onRequest. If not, a dialog that cannot be cancelled offers three
 * ways to get WebView: its app-store page, a direct APK download, or the WebView package's
 * app-details settings. Each choice first asks the PackageManager whether any activity can handle
 * its intent. It then launches that activity and calls onRequest, or calls onResponse when nothing
 * matches. The flag starts false, so the dialog shows until the setter is called with true.
 */
package com.taobao.qianniu.qap.app.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qui.component.CoAlertDialog;

public class WebViewInstallManager {
    /**
     * Starts false and changes only through setWebViewInstalled; checkWebView reads it on every
     * call.
     */
    private boolean webViewInstalled;
    private static volatile WebViewInstallManager instance;

    private WebViewInstallManager(){

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * volatile field makes other threads see a fully built object.
     */
    public static WebViewInstallManager getInstance(){
        if (instance == null){
            synchronized (WebViewInstallManager.class){
                if (instance == null){
                    instance =  new WebViewInstallManager();
                }
            }
        }
        return instance;
    }

    public void setWebViewInstalled(boolean webViewInstalled) {
        this.webViewInstalled = webViewInstalled;
    }

    public void checkWebView(final Context context, final CallbackContext callbackContext){
        if (webViewInstalled){
            callbackContext.onRequest(new BridgeResult());
        } else {
            // The array order fixes the index passed to onClick: 0 is the store page, 1 is the
            // direct download, 2 is the settings screen.
            String[] solutions = {context.getString(AppResources.QAPResource.webview_install),
                    context.getString(AppResources.QAPResource.chrome_install),
                    context.getString(AppResources.QAPResource.webview_setting)};
            new CoAlertDialog.AlertBuilder(context)
                .setTitle(context.getString(AppResources.QAPResource.error_webview_not_install))
                .setItems(solutions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only indexes 0 to 2 do anything; any other index falls through the
                        // switch without calling either callback method.
                        switch (which){
                            case 0:
                                Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.webview"));
                                intentMarket.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                intentMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Resolving the intent before startActivity means a device with no
                                // app that can open a market link gets onResponse instead of a
                                // crash from an unresolvable intent.
                                if (context.getPackageManager().queryIntentActivities(intentMarket, PackageManager.GET_ACTIVITIES).size()>0){
                                    context.startActivity(intentMarket);
                                    callbackContext.onRequest(new BridgeResult());
                                } else {
                                    callbackContext.onResponse(new BridgeResult());
                                }
                                break;
                            case 1:
                                // A plain VIEW intent on an https address, which a browser or
                                // download handler resolves, for devices with no store app.
                                Intent intentMirror = new Intent(Intent.ACTION_VIEW, Uri.parse("https://download.example/mobile/com.google.android.webview.55.0.2883.91.apk"));
                                intentMirror.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                intentMirror.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (context.getPackageManager().queryIntentActivities(intentMirror, PackageManager.GET_ACTIVITIES).size()>0){
                                    context.startActivity(intentMirror);
                                    callbackContext.onRequest(new BridgeResult());
                                } else {
                                    callbackContext.onResponse(new BridgeResult());
                                }
                                break;
                            case 2:
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // Uri.fromParts builds a "package:" URI naming the WebView
                                // package, which is the form the app-details settings screen reads
                                // to pick the app it shows.
                                intent.setData(Uri.fromParts("package", "com.google.android.webview",null));
                                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size()>0){
                                    context.startActivity(intent);
                                    callbackContext.onRequest(new BridgeResult());
                                } else {
                                    callbackContext.onResponse(new BridgeResult());
                                }
                                break;
                        }
                    }
                })
                .setCancelable(false)
                .createAndShow();

        }
    }
}
