/*
 * Connects mini-app JavaScript calls about user authorization to native code, and each bridge
 * method answers its caller through the JSInvokeContext with success, fail or finish. Session keys
 * go into and come out of SKeyCache, keyed by the "_app_key" argument. getSetting reads the scope
 * flags stored in KeyValueStore, then for remote scopes asks the server, and the server's answer
 * rewrites those stored flags. authorize passes license checking and the grant flow to
 * WopcAuthEngine on a background thread. openSetting and showAuthGuide open native screens and
 * reply only once the user acts. The static check-auth cache is shared by every instance and is
 * emptied on destroy.
 */
package com.taobao.windmill.bundle.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.core.AppManifest.PageType;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.container.utils.KeyValueStore;
import com.taobao.windmill.bundle.container.utils.FeatureSwitch;
import com.taobao.windmill.bundle.wopc.constants.ApiErrors.ApiError;
import com.taobao.windmill.bundle.wopc.BaseApiRequest;
import com.taobao.windmill.bundle.wopc.WopcAuthEngine;
import com.taobao.windmill.bundle.wopc.model.AccessToken2;
import com.taobao.windmill.bundle.wopc.model.LicenseStore;
import com.taobao.windmill.bundle.wopc.model.Scope2;
import com.taobao.windmill.bundle.wopc.core.ApiRequest;
import com.taobao.windmill.bundle.wopc.core.SKeyCache;
import com.taobao.windmill.bundle.wopc.core.TokenCache;
import com.taobao.windmill.bundle.wopc.mtop.AuthCheckApi;
import com.taobao.windmill.bundle.wopc.utils.LicenseChecker;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.service.IWMLAppService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * @description: 授权模块
 */
public class WopcModule extends BridgeModule {

    public static final String MODULE_NAME = "wopc";

    /**
     * Static, so one set is shared by every WopcModule instance; onDestroy of any instance empties
     * it for all of them.
     */
    public static Set<String> mCheckAuthCache;

    /**
     * Runs on the UI thread. A null args map fails with PARAM_ERROR, a missing app key with
     * NO_APP_KEY and an empty skey with PARAM_ERROR. Otherwise the key is stored under the app key
     * and an empty string is returned.
     */
    @JSBridgeMethod(uiThread = true)
    public void setSessionKey(Map<String, Object> args, JSInvokeContext context) {
        if(args == null) {
            context.fail(ApiError.PARAM_ERROR.toJson());
            return;
        }

        // Both values are cast straight to String, so a non-string value sent from script throws
        // ClassCastException instead of producing an error reply.
        String appKey = (String)args.get("_app_key");
        String sessionKey = (String)args.get("skey");
        if(TextUtils.isEmpty(appKey)) {
            context.fail(ApiError.NO_APP_KEY.toJson());
            LogUtil2.d("setSessionKey", "appKey为空");
            return;
        }
        if(TextUtils.isEmpty(sessionKey)) {
            context.fail(ApiError.PARAM_ERROR.toJson());
            LogUtil2.d("setSessionKey", "sessionKey为空");
            return;
        }
        //保存skey
        SKeyCache.put(appKey, sessionKey);
        context.success("");
    }

    /**
     * @param args    参数
     * @param context 上下文
     */
    @JSBridgeMethod(uiThread = true)
    public void getSessionKey(Map<String, Object> args, JSInvokeContext context) {
        if (args == null) {
            context.fail(ApiError.PARAM_ERROR.toJson());
            return;
        }

        String appKey = (String) args.get("_app_key");
        if (TextUtils.isEmpty(appKey)) {
            context.fail(ApiError.NO_APP_KEY.toJson());
            LogUtil2.d("getSessionKey", "appKey为空");
            return;
        }

        // The reply is always an object. With nothing cached it is {} rather than a failure, so
        // callers must test for the "skey" field.
        JSONObject resp = new JSONObject();

        String sessionKey = SKeyCache.get(appKey);
        if (!TextUtils.isEmpty(sessionKey)) {
            resp.put("skey", sessionKey);
        }

        context.success(resp);
    }

    @Override
    public void onDestroy() {
        // The base class teardown runs first, then the shared check-auth set is emptied if it was
        // ever created.
        super.onDestroy();
        //清理权限检测缓存
        if(mCheckAuthCache != null) {
            mCheckAuthCache.clear();
        }
    }

    /**
     * 调用打开授权设置界面
     */
    @JSBridgeMethod()
    public void openSetting(Map<String, Object> args, final JSInvokeContext context) {
        // An empty app key is answered right away with an empty authSetting object, the same shape
        // as a real answer, so the page is not opened.
        final String appKey = (String)args.get("_app_key");
        if (TextUtils.isEmpty(appKey)) {
            JSONObject result = new JSONObject();
            result.put("authSetting", new JSONObject());
            context.success(result);
            LogUtil2.d("authorize", "appKey为空");
            return;
        }

        // The receiver is registered before the settings page opens, so a broadcast sent by that
        // page cannot arrive before anyone listens for it.
        LocalBroadcastManager.getInstance(context.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String result = intent.getStringExtra("scope");
                String key = intent.getStringExtra("appkey");
                // Broadcasts for another app key are ignored, and the receiver stays registered
                // waiting for its own key.
                if (!TextUtils.equals(appKey, key)) {
                    return;
                }
                JSONObject authInfo;
                if (!TextUtils.isEmpty(result)) {
                    // The "scope" extra is JSON object text; an absent or empty extra gives an
                    // empty authSetting.
                    authInfo = JSONObject.parseObject(result);
                } else {
                    authInfo = new JSONObject();
                }

                JSONObject response = new JSONObject();
                response.put("authSetting", authInfo);
                context.success(response);
                // The receiver unregisters itself after its first matching broadcast, so this call
                // is answered at most once per openSetting.
                LocalBroadcastManager.getInstance(context.getContext()).unregisterReceiver(this);
            }
        }, new IntentFilter("ACTION_OPEN_SETTINGS"));
        // Cast without a check: the bridge context must implement IWMLContext to reach the router.
        IWMLContext iwmlContext = (IWMLContext)context.getContext();
        iwmlContext.getRouter().openPageInApp("native://wml/authorizeSettings", PageType.NATIVE);
    }

    /**
     * 获取用户授权信息
     */
    @JSBridgeMethod
    public void getSetting(Map<String, Object> args, final JSInvokeContext context) {
        if (args == null) {
            context.fail(ApiError.PARAM_ERROR.toJson());
            return;
        }

        final JSONObject result = new JSONObject();
        final String appKey = (String)args.get("_app_key");
        if (TextUtils.isEmpty(appKey)) {
            result.put("authSetting", new JSONObject());
            context.success(result);
            LogUtil2.d("authorize", "appKey为空");
            return;
        }

        // Without license info for the app key the call fails with LICENSE_NET_ERROR, because the
        // set of scopes to report comes from the license.
        LicenseStore licenseInfo = WopcAuthEngine.loadAuthInfo(appKey);
        if (licenseInfo == null) {
            context.fail(ApiError.LICENSE_NET_ERROR.toJson());
            return;
        }

        final JSONObject authSetting = new JSONObject();
        final JSONArray authScopes = new JSONArray();
        Collection<Scope2> scopes = licenseInfo.getScopes();
        if (scopes != null) {
            for (Scope2 wmlScope : scopes) {
                // The storage key depends on scope name, app key and whether the scope is local.
                // An empty stored value means no decision was recorded, so that scope is left out
                // of the reply.
                String scopeValue = KeyValueStore.getString(context.getContext(), WopcAuthEngine.buildAuthKey(wmlScope.scopeName, appKey, wmlScope.isLocal()), "");
                if (TextUtils.isEmpty(scopeValue)) {
                    continue;
                }

                // Boolean.valueOf gives true only for "true" (any case). Local scopes are answered
                // from storage alone, while remote scopes are also queued in authScopes for a
                // server check.
                if (wmlScope.isLocal()) {
                    authSetting.put(wmlScope.scopeName, Boolean.valueOf(scopeValue));
                } else {
                    authSetting.put(wmlScope.scopeName, Boolean.valueOf(scopeValue));
                    authScopes.add(wmlScope.scopeName);
                }
            }
        }

        // When no remote scope has a stored value, the reply is built from storage with no network
        // call.
        if (authScopes.isEmpty()) {
            result.put("authSetting", authSetting);
            context.success(result);
            return;
        }

        AccessToken2 token = TokenCache.getToken(appKey);
        // Without a usable token, every queued remote scope is reported false and storage is left
        // unchanged. Example: stored location="true" (local) and userInfo="true" (remote) with no
        // token gives {location:true, userInfo:false}.
        if (token == null || token.isFailure()) {
            for (Object scope : authScopes) {
                authSetting.put((String) scope, Boolean.valueOf(false));
            }

            result.put("authSetting", authSetting);
            context.success(result);
            return;
        }

        final AccessToken2 accessToken = token;
        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The server receives the remote scope names as JSON array text plus the cached
                // access token. The network call runs on the AsyncTask worker, and the reply is
                // sent from that thread.
                AuthCheckApi.AuthCheckParams authCheckParams = new AuthCheckApi.AuthCheckParams(appKey, authScopes.toJSONString(), accessToken.accessToken);
                AuthCheckApi api = new AuthCheckApi(authCheckParams);
                IWMLAppService.AppResult appResult = api.execute();
                if (appResult != null && appResult.success) {
                    if (appResult.data != null) {
                        //用服务器端返回的权限更新本地存储
                        for (String scope : ((JSONObject)appResult.data).keySet()) {
                            KeyValueStore.putString(context.getContext(), WopcAuthEngine.buildAuthKey(scope, appKey, false), String.valueOf(((JSONObject)appResult.data).getBooleanValue(scope)));
                        }
                        authSetting.putAll((Map)appResult.data);
                        result.put("authSetting", authSetting);
                        context.success(result);
                    } else {
                        result.put("authSetting", authSetting);
                        context.success(result);
                    }
                } else if (appResult != null) {
                    // On a server error, the error code and the data's "api" field (or "") go to
                    // handleAuthExpired, and then every queued remote scope is reported false.
                    LicenseChecker.handleAuthExpired(context.getContext(), appKey, appResult.errorCode, appResult.data != null ? ((JSONObject)appResult.data).getString("api") : "");
                    for (Object scope : authScopes) {
                        authSetting.put((String) scope, Boolean.valueOf(false));
                    }
                    result.put("authSetting", authSetting);
                    context.success(result);
                } else {
                    // With no result object at all, the stored flags are returned unchanged.
                    result.put("authSetting", authSetting);
                    context.success(result);
                }

                return null;
            }
        }).execute(new Void[0]);
    }

    /**
     * 对指定scope申请授权
     */
    @JSBridgeMethod
    public void authorize(final Map<String, Object> args, final JSInvokeContext context) {
        if (args == null) {
            context.fail(ApiError.PARAM_ERROR.toJson());
            return;
        }

        final String appKey = (String)args.get("_app_key");
        if (TextUtils.isEmpty(appKey)) {
            // A missing app key, or a feature switch that closes auth, is answered with
            // success(true), so the script proceeds as if authorized.
            context.success(true);
            LogUtil2.d("authorize", "appKey为空");
            return;
        }

        if (FeatureSwitch.isCloseAuth()) {
            context.success(true);
            return;
        }

        // Adapter that lets WopcAuthEngine answer the script: handle replies success with {}, and
        // fail replies NO_PERMISSION with the engine's code and message.
        final BaseApiRequest request = new BaseApiRequest(appKey) {
            @Override
            public Context getContext() {
                return context.getContext();
            }

            @Override
            public void handle(ApiRequest request) {
                context.success(new JSONObject());
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                Map<String, String> errorExtra = new HashMap();
                errorExtra.put("code", errorCode);
                errorExtra.put("message", errorMsg);
                context.finish(BridgeResult.NO_PERMISSION, errorExtra);
            }
        };

        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the UI thread because the license check can block. The script's "scope"
                // argument is passed through; a null value is not checked here.
                WopcAuthEngine.AuthResult result = WopcAuthEngine.checkLicense(null, (String)args.get("scope"), request);

                // A failed check ends with NO_PERMISSION. A passing check that still needs
                // authorization starts the engine's grant flow, whose outcome reaches the script
                // through the request's handle or fail. Otherwise success is sent directly.
                if (result.success) {
                    if(result.auth) {
                        WopcAuthEngine.authorize(request, result.scope, true);
                    }else {
                        context.success(new JSONObject());
                    }
                }else {
                    Map<String, String> errorExtra = new HashMap();
                    errorExtra.put("code", result.errorCode);
                    errorExtra.put("message", result.errorMsg);
                    context.finish(BridgeResult.NO_PERMISSION, errorExtra);
                }
                return null;
            }
        }).execute(new Void[0]);
    }

    /**
     * 弹出授权引导对话框，引导用户去系统设置开启权限
     */
    @JSBridgeMethod
    public void showAuthGuide(Map<String, Object> args, JSInvokeContext context) {
        // authType must name one of the guide types below. An empty value finishes with PARAM_ERR
        // and a message naming the parameter.
        String authType = (String)args.get("authType");
        if(TextUtils.isEmpty(authType)) {
            JSONObject result = ApiError.PARAM_ERROR.toJson();
            result.put("message", "参数错误: authType");
            context.finish(BridgeResult.PARAM_ERR, result);
            LogUtil2.d("showAuthGuide", "authType为空");
            return;
        }
        // The dialog needs an Activity context. Any other context finishes with FAILED and
        // COMMON_ERROR, and no dialog is shown.
        if(context == null || !(context.getContext() instanceof Activity)) {
            if (context != null) {
                context.finish(BridgeResult.FAILED, ApiError.COMMON_ERROR.toJson());
            }
            return;
        }

        String authName = "";
        // 各类型对应的系统权限，目前未被使用
        String[] permissions;
        // The string match is case-sensitive, so "camera" falls to default. "LBS" and "LBSSERVICE"
        // share one entry.
        switch (authType) {
            case "ADDRESSBOOK":
                authName = "通讯录";
                permissions = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
                break;
            case "LBS":
            case "LBSSERVICE":
                authName = "地理位置";
                permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                break;
            case "PHOTO":
                authName = "照片相册";
                permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                break;
            case "SHORTCUT":
                permissions = new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT"};
                break;
            case "CAMERA":
                authName = "相机";
                permissions = new String[]{"android.permission.CAMERA"};
                break;
            case "MICROPHONE":
                authName = "录音麦克风";
                permissions = new String[]{"android.permission.RECORD_AUDIO"};
                break;
            case "BACKGROUNDER":
                break;
            case "SELFSTARTING":
                break;
            case "NOTIFICATION":
                authName = "通知栏";
                break;
            default:
                break;
        }

        // Only types that set a display name get a dialog. SHORTCUT, BACKGROUNDER, SELFSTARTING
        // and unknown types leave it empty and finish with PARAM_ERR.
        if (TextUtils.isEmpty(authName)) {
            context.finish(BridgeResult.PARAM_ERR, ApiError.PARAM_ERROR.toJson());
            LogUtil2.d("showAuthGuide", "authType为空");
            return;
        }

        // The message is built from the display name, so CAMERA gives "开启相机权限". The script gets
        // its reply only when a button is pressed.
        new AlertDialog.Builder(context.getContext())
                .setMessage("开启" + authName + "权限")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this app's own package, where the user
                        // can grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getContext().getPackageName(), null);
                        intent.setData(uri);

                        try {
                            context.getContext().startActivity(intent);
                            if (context != null) {
                                // Success is reported as soon as startActivity returns, before the
                                // user changes anything. If the activity cannot start, the call
                                // finishes with FAILED and COMMON_ERROR.
                                context.success(BridgeResult.SUCCESS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (context != null) {
                                context.finish(BridgeResult.FAILED, ApiError.COMMON_ERROR.toJson());
                            }
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (context != null) {
                            // The cancel button ends the call with USER_CANCELED, so the script
                            // can tell a refusal from a failure.
                            context.finish(BridgeResult.USER_CANCELED, ApiError.USER_CANCEL.toJson());
                        }
                    }
                })
                .create().show();

    }
}
