/*
 * Checks whether a mini-app request may use an API or scope and, where the user must consent, asks
 * for that consent. checkLicense finds the app's license store, either from LicenseCache or
 * fetched through LicenseApi and then cached, and reports the scope to authorize plus whether a
 * user authorization step applies. authorize runs the request at once when a live cached token or
 * a stored local consent allows it. Otherwise it queues the request in pendingRequests under scope
 * plus appKey, so that one dialog serves all callers for that key. Local scopes get a simple
 * confirm dialog. Other scopes fetch page info through AuthInfoApi, show a custom dialog and, on
 * grant, request a token in the background. Grant, cancel and error paths empty the queue for the
 * key by handling or failing each request, and record the answer in KeyValueStore under
 * buildAuthKey.
 */
package com.taobao.windmill.bundle.wopc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.res.ResourceIds;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.analyzer.TraceHelper;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.utils.KeyValueStore;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.container.utils.FeatureSwitch;
import com.taobao.windmill.bundle.wopc.constants.ApiErrors.ApiError;
import com.taobao.windmill.bundle.wopc.constants.ApiType;
import com.taobao.windmill.bundle.wopc.model.AccessToken2;
import com.taobao.windmill.bundle.wopc.model.AuthPageInfo;
import com.taobao.windmill.bundle.wopc.model.License;
import com.taobao.windmill.bundle.wopc.model.LicenseStore;
import com.taobao.windmill.bundle.wopc.model.ProtocolInfo2;
import com.taobao.windmill.bundle.wopc.model.Scope2;
import com.taobao.windmill.bundle.wopc.core.ApiHandler;
import com.taobao.windmill.bundle.wopc.core.LicenseCache;
import com.taobao.windmill.bundle.wopc.core.TokenCache;
import com.taobao.windmill.bundle.wopc.mtop.AuthChangeApi;
import com.taobao.windmill.bundle.wopc.mtop.AuthCreateApi;
import com.taobao.windmill.bundle.wopc.mtop.AuthInfoApi;
import com.taobao.windmill.bundle.wopc.mtop.LicenseApi;
import com.taobao.windmill.bundle.wopc.utils.LicenseParser;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLAuthUIService;
import com.taobao.windmill.service.IWMLImageService;
import com.taobao.windmill.service.IWMLUserService;
import com.taobao.windmill.service.IWMLUserTrackService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WopcAuthEngine 负责权限的鉴权和授权，
 * 1. 通过appKey/apiName/scope 区分权限。
 * 2. 授权流程
 * 1) 检查api名称和scope名称是否为空，如果都为空不进行授权流程，直接返回；
 * 2) 检查appKey是否为空，如果为空不进行授权流程，直接返回；
 * 3) 检查是否有调用api或者scope权限，如果没有直接失败；
 * 4) 根据获取的具体权限信息，进行权限弹窗，需要用户授权；
 * 5) 用户授权后检查Token，如果不存在或已失效，拉取Token，否则调用authChange接口，成功后执行api，失败则返回相应的错误。
 */
public class WopcAuthEngine {
    /**
     * Requests waiting on the same authorization, keyed by scope concatenated with appKey (scope
     * "a", appKey "b" gives key "ab"). The first request for a key starts the prompt and later
     * ones join the list. Every resolution path removes the entry.
     */
    private static Map<String, List<ApiHandler>> pendingRequests = new ConcurrentHashMap<String, List<ApiHandler>>();
    /**
     * Single shared instance that checkLicense returns for license failures. Its errorCode,
     * errorMsg and logTag are overwritten on each such failure, so a held reference shows the
     * latest failure rather than the one it was returned for.
     */
    private static AuthResult errorResult = new AuthResult(null, false, false);

    /**
     * success reports whether the license check passed. auth carries the license's auth flag, or
     * is true for a non-HTTP call matched only by scope. scope is the scope name later passed to
     * authorize.
     */
    public static class AuthResult {
        public boolean success;
        public boolean auth;
        public String errorCode;
        public String errorMsg;
        public String logTag;
        public String scope;

        public AuthResult(String scope, boolean success, boolean auth) {
            this.success = success;
            this.scope = scope;
            this.auth = auth;
        }
    }


    /**
     * Entry point after a successful license check. Passing flag as true skips the stored-refusal
     * check, so the user is prompted again even after an earlier cancel. Every early return either
     * handles or fails the request itself. The queued path defers that to the dialog callbacks.
     */
    public static void authorize(final BaseApiRequest request, final String scope, boolean flag) {
        final String appKey = request.getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            request.fail(ApiError.NO_APP_KEY.errorCode, ApiError.NO_APP_KEY.errorMsg);
            LogUtil2.d("[WopcAuthEngine]", "appKey: " + request.getAppKey() + " >>> " + ApiError.NO_APP_KEY.toJson().toJSONString());
            JSONObject data = new JSONObject();
            data.put("name", request.getApi());
            Analyzer.AnalyzerLogger.logEvent(TraceHelper.fromContext(request.getContext()), "authorize", "USER_AUTH", LogLevel2.ERROR, ApiError.NO_APP_KEY.errorCode, ApiError.NO_APP_KEY.errorMsg, data);
            return;
        }
        if (TextUtils.isEmpty(scope) && TextUtils.isEmpty(appKey)) {
            request.fail(ApiError.NO_LICENSE.errorCode, ApiError.NO_LICENSE.errorMsg);
            LogUtil2.d("[WopcAuthEngine]", "appKey: " + request.getAppKey() + " >>> " + ApiError.NO_LICENSE.toJson().toJSONString());
            JSONObject data = new JSONObject();
            data.put("name", request.getApi());
            Analyzer.AnalyzerLogger.logEvent(TraceHelper.fromContext(request.getContext()), "authorize", "USER_AUTH", LogLevel2.ERROR, ApiError.NO_APP_KEY.errorCode, ApiError.NO_APP_KEY.errorMsg, data);
            return;
        }
        // Defaults to true when the app has no cached license store or the scope is unknown to it,
        // so such scopes take the confirm-dialog path.
        boolean localScope = isLocalScope(scope, appKey);
        AccessToken2 token = TokenCache.getToken(request.getAppKey());
        // Fast path: a cached token for appKey that has not failed, plus a stored consent flag for
        // this scope and key, runs the request without any dialog.
        if (token != null && !token.isFailure() &&
                KeyValueStore.getBoolean(request.getContext(), buildAuthKey(scope, appKey, localScope), false)) {
            request.handle(request);
            JSONObject data = new JSONObject();
            data.put("name", request.getApi());
            Analyzer.AnalyzerLogger.logEvent(TraceHelper.fromContext(request.getContext()), "authorize", "USER_AUTH", LogLevel2.SUCCESS, data);
            return;
        }

        // 用户此前已拒绝授权
        if (!flag && TextUtils.equals("false", KeyValueStore.getString(request.getContext(), buildAuthKey(scope, appKey, localScope), ""))) {
            request.fail(ApiError.USER_CANCEL.errorCode, ApiError.USER_CANCEL.errorMsg);
            LogUtil2.d("[WopcAuthEngine]", "appKey: " + request.getAppKey() + " >>> " + ApiError.USER_CANCEL.toJson().toJSONString());
            JSONObject data = new JSONObject();
            data.put("name", request.getApi());
            Analyzer.AnalyzerLogger.logEvent(TraceHelper.fromContext(request.getContext()), "authorize", "USER_AUTH", LogLevel2.ERROR, ApiError.USER_CANCEL.errorCode, "用户已取消并不再提醒", data);
            return;
        }

        // 本地scope已授权
        if (localScope && TextUtils.equals("true", KeyValueStore.getString(request.getContext(), buildAuthKey(scope, appKey, localScope), ""))) {
            request.handle(request);
            JSONObject data = new JSONObject();
            data.put("name", request.getApi());
            Analyzer.AnalyzerLogger.logEvent(TraceHelper.fromContext(request.getContext()), "authorize", "USER_AUTH", LogLevel2.SUCCESS, data);
            return;
        }
        // If a prompt for this key is already in progress, the request only joins the list (the
        // else branch below). Only the first request creates the list and starts the prompt.
        List<ApiHandler> apis = pendingRequests.get(scope + request.getAppKey());
        if (apis == null || apis.isEmpty()) {
            apis = new ArrayList<ApiHandler>();
            apis.add(request);
            pendingRequests.put(scope + request.getAppKey(), apis);

            if (localScope) {
                // Dialog creation is posted to the main looper, so authorize can be called from
                // any thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showAuthConfirmDialog(request, scope);
                    }
                });
            } else {
                // Non-local scopes need an Activity context that also implements IWMLContext for
                // the app id. With any other context no prompt starts and the request stays in the
                // queue.
                if (request.getContext() instanceof Activity) {
                    AuthInfoApi.AuthInfoParams params = new AuthInfoApi.AuthInfoParams(request.getAppKey(), ((IWMLContext) request.getContext()).getAppId(), scope);
                    // execute returns the result directly, so this call waits for the auth-info
                    // response before deciding which dialog or error follows.
                    final IWMLAppService.AppResult result = new AuthInfoApi(params).execute();
                    if (result != null && result.success) {
                        JSONObject data = new JSONObject();
                        data.put("appKey", appKey);
                        data.put("scope", scope);
                        WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth_info", "wml_success",
                                "", data.toJSONString());
                        // A successful response still needs page data. With null data, every
                        // queued request for the key fails with AUTHINFO_NET_ERROR instead of
                        // opening the dialog.
                        if (result.data != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    showAuthDialog(request, (AuthPageInfo) result.data, scope);
                                }
                            });
                        } else {
                            failPendingRequests(scope, appKey, ApiError.AUTHINFO_NET_ERROR.errorCode, ApiError.AUTHINFO_NET_ERROR.errorMsg);
                            JSONObject logData = new JSONObject();
                            logData.put("name", request.getApi());
                            Analyzer.AnalyzerLogger.logEvent(TraceHelper.fromContext(request.getContext()), "authorize", "AUTHINOF_REQUEST", LogLevel2.ERROR, ApiError.AUTHINFO_NET_ERROR.errorCode, "data为空", logData);
                        }
                    } else {
                        // A null result falls back to the AUTHINFO_NET_ERROR code and message.
                        // Otherwise the server's own code and message are reported and passed to
                        // the queued requests.
                        String errorCode = result != null ? result.errorCode : ApiError.AUTHINFO_NET_ERROR.errorCode;
                        String errorMsg = result != null ? result.errorMsg : ApiError.AUTHINFO_NET_ERROR.errorMsg;
                        JSONObject data = new JSONObject();
                        data.put("appKey", appKey);
                        data.put("scope", scope);
                        WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth_info", errorCode,
                                errorMsg, data.toJSONString());
                        failPendingRequests(scope, appKey, errorCode, errorMsg);
                        JSONObject logData = new JSONObject();
                        logData.put("name", request.getApi());
                        Analyzer.AnalyzerLogger.logEvent(TraceHelper.fromContext(request.getContext()), "authorize", "AUTHINOF_REQUEST", LogLevel2.ERROR, errorCode, errorMsg, logData);
                    }
                }
            }


        } else {
            // Waits for the outcome of the prompt already started for this key, with no dialog of
            // its own.
            apis.add(request);
            return;
        }
    }

    /**
     * Confirm dialog for local scopes. Its message is a fixed prefix, then the app name, then the
     * scope's authDesc from the cached license store. A finishing or destroyed activity, a missing
     * store or an unknown scope each fail the whole queue with COMMON_ERROR.
     */
    private static void showAuthConfirmDialog(final BaseApiRequest request, final String scope) {
        if (request.getContext() instanceof Activity) {
            Activity activity = (Activity) request.getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                failPendingRequests(scope, request.getAppKey(), ApiError.COMMON_ERROR.errorCode, ApiError.COMMON_ERROR.errorMsg);
                return;
            }

        }

        LicenseStore store = LicenseCache.get(request.getAppKey());
        if (store != null) {
            Scope2 scopeInfo = store.getScope(scope);
            if (scopeInfo != null) {
                AlertDialog dialog = new AlertDialog.Builder(request.getContext())
                        .setMessage("允许" + ((IWMLContext) request.getContext()).getAppInfo().appInfo.appName + scopeInfo.authDesc)
                        .setPositiveButton(ResourceIds.string.wml_core_grant, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Grant runs each queued request for the key, removes it and then
                                // drops the map entry. It then stores "true" under the
                                // device-level key (local is true, so no user id is appended).
                                List<ApiHandler> apis = pendingRequests.get(scope + request.getAppKey());
                                if (apis != null) {
                                    Iterator iterator = apis.iterator();
                                    while (iterator.hasNext()) {
                                        ApiHandler api = (ApiHandler) iterator.next();
                                        api.handle(api);
                                        iterator.remove();
                                    }
                                    pendingRequests.remove(scope + request.getAppKey());
                                }
                                KeyValueStore.putString(request.getContext(), buildAuthKey(scope, request.getAppKey(), true), "true");
                            }
                        })
                        .setNegativeButton(ResourceIds.string.wml_core_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                failPendingRequests(scope, request.getAppKey(), ApiError.USER_CANCEL.errorCode, ApiError.USER_CANCEL.errorMsg);
                                // The stored "false" makes later authorize calls with flag false
                                // fail at once with USER_CANCEL, with no prompt.
                                KeyValueStore.putString(request.getContext(), buildAuthKey(scope, request.getAppKey(), true), "false");
                            }
                        })
                        .create();
                // Not cancelable: dismissing by back or outside touch would fire neither listener
                // and would leave the queue unresolved.
                dialog.setCancelable(false);
                dialog.show();
                return;
            }
        }
        failPendingRequests(scope, request.getAppKey(), ApiError.COMMON_ERROR.errorCode, ApiError.COMMON_ERROR.errorMsg);
        return;
    }

    /**
     * Custom dialog for non-local scopes. If the activity is finishing it returns without touching
     * the queue. Otherwise the button handlers wired by bindAuthDialogViews resolve the queue.
     */
    private static void showAuthDialog(final BaseApiRequest request, AuthPageInfo data, final String scope) {
        if (request.getContext() instanceof Activity) {
            Activity activity = (Activity) request.getContext();
            if (activity.isFinishing()) {
                return;
            }
        }
        View rootView = View.inflate(request.getContext(), ResourceIds.layout.wml_auth_dialog, null);
        AlertDialog alertDialog = new AlertDialog.Builder(request.getContext(), ResourceIds.style.wml_wopc_dialog).create();
        // flag true makes bindAuthDialogViews attach the cancel, grant and see-more click
        // handlers.
        bindAuthDialogViews(request, alertDialog, rootView, data, scope, request.getAppKey(), true);

        alertDialog.setCancelable(false);
        alertDialog.show();
        // The content view is set after show because an AlertDialog builds its default content on
        // first show, which would replace a view set earlier.
        alertDialog.getWindow().setContentView(rootView);
        DisplayMetrics metrics = new DisplayMetrics();
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager wm = (WindowManager) request.getContext().getSystemService("window");
        wm.getDefaultDisplay().getMetrics(metrics);
        // Fixed size of 308 by 376 density-independent pixels, converted to pixels and truncated
        // by the int cast. For example, density 3.0 gives 924 by 1128 pixels.
        alertDialog.getWindow().setLayout((int) (308 * metrics.density), (int) (376 * metrics.density));

    }

    /**
     * Fails each request queued under scope plus appKey with the given code and message, logs it,
     * removes it and then drops the map entry. It does nothing when no entry exists.
     */
    private static void failPendingRequests(String scope, String appKey, String errorCode, String errorMsg) {
        List<ApiHandler> apis = pendingRequests.get(scope + appKey);
        if (apis != null) {
            Iterator iterator = apis.iterator();
            while (iterator.hasNext()) {
                ApiHandler api = (ApiHandler) iterator.next();
                api.fail(errorCode, errorMsg);
                LogUtil2.d("[WopcAuthEngine]", "appKey: " + api.getAppKey() + " >>> " + errorCode);
                iterator.remove();
            }
            pendingRequests.remove(scope + appKey);
        }

    }

    /**
     * Fills the inflated auth layout with the app logo, title and permission rows, and, when flag
     * is set, wires the three buttons to one shared listener. data may be null, in which case the
     * description comes from the cached license scope.
     */
    private static void bindAuthDialogViews(final BaseApiRequest request, final AlertDialog alertDialog, final View rootView, final AuthPageInfo data, final String scope, final String appKey, final boolean flag) {

        View cancelButton = rootView.findViewById(ResourceIds.id.open_auth_btn_cancel);
        View authButton = rootView.findViewById(ResourceIds.id.open_auth_btn_grant);
        IWMLAuthUIService authUIService = WMLServiceManager.getService(IWMLAuthUIService.class);
        // The grant button keeps its layout background unless the auth UI service is registered
        // and returns a drawable.
        if (authUIService != null) {
            Drawable drawable = authUIService.getGrantButtonBackground(request.getContext());
            if (drawable != null) {
                authButton.setBackgroundDrawable(drawable);
            }
        }
        TextView seeMore = (TextView) rootView.findViewById(ResourceIds.id.open_auth_see_more_btn);

        // The see-more link is shown only for protocol page info, labelled through a format
        // resource with the protocol name or a fixed fallback label. INVISIBLE, not GONE, keeps
        // its space in the layout.
        if (data instanceof ProtocolInfo2) {
            ProtocolInfo2 info0 = (ProtocolInfo2) data;
            if (TextUtils.isEmpty(info0.protocolName)) {
                seeMore.setText(request.getContext().getString(ResourceIds.string.wml_core_xuzhi, "查看各项协议"));
            } else {
                seeMore.setText(request.getContext().getString(ResourceIds.string.wml_core_xuzhi, info0.protocolName));
            }

        } else {
            seeMore.setVisibility(View.INVISIBLE);
        }

        if (flag) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One listener dispatches by view id. Cancel and grant fall through to dismiss
                    // the dialog. See-more returns early so the auth dialog stays open under the
                    // protocol page.
                    int id = v.getId();
                    if (id == ResourceIds.id.open_auth_btn_cancel) {
                        failPendingRequests(scope, appKey, ApiError.USER_CANCEL.errorCode, ApiError.USER_CANCEL.errorMsg);
                        // The refusal goes under the per-user key (local is false), matching the
                        // key authorize checks for non-local scopes.
                        KeyValueStore.putString(v.getContext(), buildAuthKey(scope, appKey, false), "false");
                        JSONObject logData = new JSONObject();
                        logData.put("name", request.getApi());
                        Analyzer.AnalyzerLogger.logEvent(TraceHelper.fromContext(request.getContext()), "authorize", "USER_AUTH", LogLevel2.ERROR, ApiError.USER_CANCEL.errorCode, ApiError.USER_CANCEL.errorMsg, logData);

                    } else if (id == ResourceIds.id.open_auth_btn_grant) {
                        // The token request runs in the background. The dialog is dismissed right
                        // away, and the queued requests learn the result from requestAccessToken.
                        requestAccessToken(v.getContext(), request, scope, appKey);
                    } else if (id == ResourceIds.id.open_auth_see_more_btn) {
                        showProtocolPage(v.getContext(), data);
                        return;
                    }
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            };
            cancelButton.setOnClickListener(listener);
            authButton.setOnClickListener(listener);
            seeMore.setOnClickListener(listener);
        }
        ImageView logo = (ImageView) rootView.findViewById(ResourceIds.id.open_auth_app_icon);

        TextView title = (TextView) rootView.findViewById(ResourceIds.id.open_auth_grant_title);
        ViewGroup descLayout = (ViewGroup) rootView.findViewById(ResourceIds.id.open_auth_desc_layout);


        // Requires the view's context to implement IWMLContext in order to read the app's logo and
        // name.
        String logoUrl = ((IWMLContext) rootView.getContext()).getAppInfo().appInfo.appLogo;

        WMLServiceManager.getService(IWMLImageService.class).setImageUrl(logo, logoUrl, null);
        title.setText("请允许[" + ((IWMLContext) rootView.getContext()).getAppInfo().appInfo.appName + "]" + "进行以下操作:");
        // Without page data a single row shows the cached scope's authDesc, and nothing is added
        // if the store or scope is missing. With page data each authHint entry becomes one row,
        // using its toString.
        if (data == null) {
            LicenseStore store = LicenseCache.get(request.getAppKey());
            if (store != null) {
                Scope2 scopeInfo = store.getScope(scope);
                if (scopeInfo != null) {
                    ViewGroup scopeItem = (ViewGroup) View.inflate(request.getContext(), ResourceIds.layout.wml_auth_desc_text, null);
                    TextView scopeDesc = (TextView) scopeItem.findViewById(ResourceIds.id.open_auth_desc);
                    scopeDesc.setText(scopeInfo.authDesc);
                    descLayout.addView(scopeItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            if (data.authHint != null) {
                for (Object selector : data.authHint) {
                    ViewGroup scopeItem = (ViewGroup) View.inflate(request.getContext(), ResourceIds.layout.wml_auth_desc_text, null);
                    TextView scopeDesc = (TextView) scopeItem.findViewById(ResourceIds.id.open_auth_desc);
                    scopeDesc.setText(selector.toString());
                    descLayout.addView(scopeItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }


    }

    @SuppressLint("NewApi")
    public static void showProtocolPage(Context context, AuthPageInfo authPageInfo) {
        View popWindowView = View.inflate(context, ResourceIds.layout.wml_auth_pop_window, null);
        TextView closeBtn = (TextView) popWindowView.findViewById(ResourceIds.id.open_auth_desc_cancel_btn);
        WVUCWebView webView = (WVUCWebView) popWindowView.findViewById(ResourceIds.id.open_auth_webview);
        if (authPageInfo instanceof ProtocolInfo2) {
            webView.loadUrl(((ProtocolInfo2) authPageInfo).protocolUrl);
        } else {
            webView.loadUrl("http://www.shop.example/market/photo/topsq.php");
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(context, ResourceIds.style.wml_wopc_dialog).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.getWindow().setContentView(popWindowView);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ResourceIds.id.open_auth_desc_cancel_btn) {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Gets or updates a token off the main thread, then resolves the queue for scope plus appKey.
     * A live cached token is extended through AuthChangeApi with a JSON object mapping the scope
     * to true. Otherwise AuthCreateApi is called with a JSON array holding the scope, and the new
     * token is taken from result.data. For scope "s" the payloads are {"s":true} and ["s"].
     */
    private static void requestAccessToken(final Context context, final BaseApiRequest request, final String scope, final String appKey) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                AccessToken2 accessToken = null;
                IWMLAppService.AppResult result = null;
                accessToken = TokenCache.getToken(appKey);
                if (accessToken != null && !accessToken.isFailure()) {
                    JSONObject json = new JSONObject();
                    json.put(scope, true);
                    AuthChangeApi.AuthChangeParams params0 = new AuthChangeApi.AuthChangeParams(json.toJSONString(), accessToken.accessToken);
                    result = new AuthChangeApi(params0).execute();
                } else {
                    JSONArray array = new JSONArray();
                    array.add(scope);
                    AuthCreateApi.AuthCreateParams createParams = new AuthCreateApi.AuthCreateParams(appKey, array.toJSONString());
                    result = new AuthCreateApi(createParams).execute();
                    if (result != null && result.success) {
                        accessToken = (AccessToken2) result.data;
                    }
                }

                JSONObject authData = new JSONObject();
                authData.put("appKey", appKey);
                authData.put("scope", scope);
                WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth_token", "wml_success",
                        "", authData.toJSONString());
                // A token with a non-empty accessToken is cached, and each queued request is
                // handled on this worker thread. Consent "true" is then stored under the per-user
                // key that authorize's fast path reads.
                if (accessToken != null && !TextUtils.isEmpty(accessToken.accessToken)) {
                    TokenCache.putToken(appKey, accessToken);
                    List<ApiHandler> apis = pendingRequests.get(scope + appKey);
                    if (apis != null) {
                        Iterator iterator = apis.iterator();
                        while (iterator.hasNext()) {
                            ApiHandler api = (ApiHandler) iterator.next();
                            api.handle(api);
                            JSONObject data = new JSONObject();
                            data.put("name", request.getApi());
                            Analyzer.AnalyzerLogger.logEvent(TraceHelper.fromContext(context), "authorize", "USER_AUTH", LogLevel2.SUCCESS, data);
                            iterator.remove();
                        }
                        pendingRequests.remove(scope + appKey);
                    }
                    KeyValueStore.putString(context, buildAuthKey(scope, appKey, false), "true");
                } else {
                    // A null result falls back to TOKEN_NET_ERROR. Either way the code and message
                    // go to every queued request for the key.
                    String errorCode = result != null ? result.errorCode : ApiError.TOKEN_NET_ERROR.errorCode;
                    String errorMsg = result != null ? result.errorMsg : ApiError.TOKEN_NET_ERROR.errorMsg;
                    authData = new JSONObject();
                    authData.put("appKey", appKey);
                    authData.put("scope", scope);
                    WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth_token", errorCode,
                            errorMsg, authData.toJSONString());
                    failPendingRequests(scope, appKey, errorCode, errorMsg);
                    JSONObject data = new JSONObject();
                    data.put("name", request.getApi());
                    Analyzer.AnalyzerLogger.logEvent(TraceHelper.fromContext(context), "authorize", "TOKEN_REQUEST", LogLevel2.ERROR, errorCode, errorMsg, data);
                    LogUtil2.d("[WopcAuthEngine]", "appKey: " + appKey + " >>> " + errorCode);

                }
                return null;
            }
        }.execute();
    }

    /**
     * Decides from the app's license store whether apiName or scope is permitted. When the feature
     * switch closes auth, it returns success with no scope and auth false, skipping all checks.
     * License failures return the shared errorResult; a failed license fetch returns a fresh
     * result.
     */
    public static AuthResult checkLicense(String apiName, String scope, BaseApiRequest request) {
        String appKey = request.getAppKey();
        boolean flag = FeatureSwitch.isCloseAuth();
        if (flag) {
            return new AuthResult(null, true, false);
        }
        // At least one of apiName and scope must be non-empty; otherwise the call fails with
        // UNSUPPORTED_API.
        if (TextUtils.isEmpty(apiName) && TextUtils.isEmpty(scope)) {
            errorResult.errorCode = ApiError.UNSUPPORTED_API.errorCode;
            errorResult.errorMsg = apiName + ApiError.UNSUPPORTED_API.errorMsg;
            LogUtil2.d("[WopcAuthEngine]", apiName + " " + scope + " " + ApiError.UNSUPPORTED_API.toJson().toJSONString());
            errorResult.logTag = "API_AUTH";
            return errorResult;
        }
        if (TextUtils.isEmpty(appKey)) {
            errorResult.errorCode = ApiError.NO_APP_KEY.errorCode;
            errorResult.errorMsg = apiName + ApiError.NO_APP_KEY.errorMsg;
            LogUtil2.d("[WopcAuthEngine]", apiName + " " + scope + " " + ApiError.NO_APP_KEY.toJson().toJSONString());
            errorResult.logTag = "API_AUTH";
            return errorResult;
        }
        // A cached store is matched first by license, using the api type key plus apiName, then by
        // scope name. The license's own scopeName and auth flag win over the caller's scope.
        if (LicenseCache.contains(appKey)) {
            LicenseStore store = LicenseCache.get(appKey);
            String apiType = LicenseParser.getLicenseKey(request.apiType);
            if (store.containsLicense(apiType, apiName)) {
                License license = store.getLicense(apiType, apiName);
                return new AuthResult(license.scopeName, true, license.auth);
            } else if (store.containsScope(scope)) {
                // A scope-only match needs user authorization unless the request is of HTTP api
                // type.
                return new AuthResult(scope, true, request.apiType != ApiType.HTTP);
            } else {
                JSONObject data = new JSONObject();
                data.put("appKey", appKey);
                data.put("action", apiName);
                data.put("scope", scope);
                WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth", ApiError.NO_LICENSE.errorCode,
                        ApiError.NO_LICENSE.errorMsg, data.toJSONString());
                errorResult.errorCode = ApiError.NO_LICENSE.errorCode;
                errorResult.errorMsg = apiName + ApiError.NO_LICENSE.errorMsg;
                LogUtil2.d("[WopcAuthEngine]", "appKey: " + appKey + " >>> " + apiName + " " + ApiError.NO_LICENSE.toJson().toJSONString());
                errorResult.logTag = "API_AUTH";
                return errorResult;
            }

        } else {
            String apiType = LicenseParser.getLicenseKey(request.apiType);
            // execute returns the result directly, so a cache miss waits on the license fetch.
            IWMLAppService.AppResult result = new LicenseApi(new LicenseApi.LicenseParams(appKey)).execute();
            if (result != null && result.success) {
                JSONObject data = new JSONObject();
                data.put("appKey", appKey);
                WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth", "wml_success",
                        "", data.toJSONString());
                LicenseStore store = (LicenseStore) result.data;
                if (store != null) {
                    // An empty store is reported as NO_LICENSE and is not cached, so the next call
                    // fetches again.
                    if (store.isEmpty()) {
                        data = new JSONObject();
                        data.put("appKey", appKey);
                        data.put("action", apiName);
                        data.put("scope", scope);
                        WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth", ApiError.NO_LICENSE.errorCode,
                                ApiError.NO_LICENSE.errorMsg, data.toJSONString());
                        errorResult.errorCode = ApiError.NO_LICENSE.errorCode;
                        errorResult.errorMsg = apiName + ApiError.NO_LICENSE.errorMsg;
                        LogUtil2.d("[WopcAuthEngine]", "appKey: " + appKey + " >>> " + apiName + " " + ApiError.NO_LICENSE.toJson().toJSONString());
                        errorResult.logTag = "API_AUTH";
                        return errorResult;
                    }
                    // Only a non-empty store is cached. After that, matching follows the same
                    // order as the cached branch above.
                    LicenseCache.put(appKey, store);
                    if (store.containsLicense(apiType, apiName)) {
                        License license = store.getLicense(apiType, apiName);
                        return new AuthResult(license.scopeName, true, license.auth);
                    } else if (store.containsScope(scope)) {
                        return new AuthResult(scope, true, request.apiType != ApiType.HTTP);
                    } else {
                        data = new JSONObject();
                        data.put("appKey", appKey);
                        data.put("action", apiName);
                        data.put("scope", scope);
                        WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth", ApiError.NO_LICENSE.errorCode,
                                ApiError.NO_LICENSE.errorMsg, data.toJSONString());
                        errorResult.errorCode = ApiError.NO_LICENSE.errorCode;
                        errorResult.errorMsg = apiName + ApiError.NO_LICENSE.errorMsg;
                        LogUtil2.d("[WopcAuthEngine]", "appKey: " + appKey + " >>> " + apiName + " " + ApiError.NO_LICENSE.toJson().toJSONString());
                        errorResult.logTag = "API_AUTH";
                        return errorResult;
                    }


                } else {
                    data = new JSONObject();
                    data.put("appKey", appKey);
                    data.put("action", apiName);
                    data.put("scope", scope);
                    WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth", ApiError.NO_LICENSE.errorCode,
                            ApiError.NO_LICENSE.errorMsg, data.toJSONString());
                    errorResult.errorCode = ApiError.NO_LICENSE.errorCode;
                    errorResult.errorMsg = apiName + ApiError.NO_LICENSE.errorMsg;
                    LogUtil2.d("[WopcAuthEngine]", "appKey: " + appKey + " >>> " + apiName + " " + ApiError.NO_LICENSE.toJson().toJSONString());
                    errorResult.logTag = "API_AUTH";
                    return errorResult;
                }

            } else {
                // A null result falls back to LICENSE_NET_ERROR. This path returns a new
                // AuthResult carrying the code and message rather than the shared errorResult.
                String errorCode = result != null ? result.errorCode : ApiError.LICENSE_NET_ERROR.errorCode;
                String errorMsg = result != null ? result.errorMsg : ApiError.LICENSE_NET_ERROR.errorMsg;
                JSONObject data = new JSONObject();
                data.put("appKey", appKey);
                WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth", errorCode,
                        errorMsg, data.toJSONString());
                LogUtil2.d("[WopcAuthEngine]", "appKey: " + appKey + " >>> " + "JsAPIService error");

                AuthResult authResult = new AuthResult(null, false, false);
                authResult.errorCode = errorCode;
                authResult.errorMsg = errorMsg;
                errorResult.logTag = "LICENSES_REQUEST";
                return authResult;
            }
        }
    }


    /**
     * Returns the cached license store or fetches it. A fetched empty store is returned but not
     * cached. A failed fetch or a null store returns null.
     */
    public static LicenseStore loadAuthInfo(String appKey) {
        if (LicenseCache.contains(appKey)) {
            return LicenseCache.get(appKey);
        } else {
            IWMLAppService.AppResult result = new LicenseApi(new LicenseApi.LicenseParams(appKey)).execute();
            if (result != null && result.success) {
                LicenseStore store = (LicenseStore) result.data;
                if (store != null) {
                    if (store.isEmpty()) {
                        return store;
                    } else {
                        LicenseCache.put(appKey, store);
                        return store;
                    }

                } else {
                    return null;
                }

            }
        }
        return null;
    }


    /**
     * Consent storage key. Local scopes use "wopc_auth_" + scope + appKey, shared by all users on
     * the device. Other scopes append the current user id. For example, scope "s", appKey "k" and
     * user "u" give "wopc_auth_sk" when local, else "wopc_auth_sku".
     */
    public static String buildAuthKey(String scope, String appKey, boolean local) {
        return "wopc_auth_" + scope + appKey + (local ? "" : WMLServiceManager.getService(IWMLUserService.class).getUserId());

    }

    /**
     * Only a scope found in the cached store can be non-local. A missing store or an unknown scope
     * counts as local, and for those showAuthConfirmDialog then fails the queue with COMMON_ERROR
     * because it finds no scope info.
     */
    public static boolean isLocalScope(String scope, String appKey) {
        LicenseStore store = LicenseCache.get(appKey);
        if (store != null) {
            Scope2 tmp = store.getScope(scope);
            if (tmp != null) {
                return tmp.isLocal();
            }
        }
        return true;
    }


}
