/*
 * Shows an authorization settings page for a license-enabled mini-app, with one on/off row for
 * each scope that has a stored value. configSettings loads the scopes on a background task, checks
 * the enabled server-side scopes with the auth check API, and builds the rows. updateSettins
 * paints the switches from a map of scope name to value and attaches onClick, which toggles
 * entries in mValues and sets hasChange. When the page is left by back (syncSettings true) or
 * stopped (syncSettings false), pending edits are uploaded through the create or change API and
 * written to KeyValueStore, then either broadcast with ACTION_OPEN_SETTINGS or repainted.
 */
package com.taobao.windmill.bundle.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.res.ResourceIds;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.KeyValueStore;
import com.taobao.windmill.bundle.wopc.model.AccessToken2;
import com.taobao.windmill.bundle.wopc.model.LicenseStore;
import com.taobao.windmill.bundle.wopc.model.Scope2;
import com.taobao.windmill.bundle.wopc.core.LicenseCache;
import com.taobao.windmill.bundle.wopc.core.TokenCache;
import com.taobao.windmill.bundle.wopc.mtop.AccessTokenInvalidApi;
import com.taobao.windmill.bundle.wopc.mtop.AuthChangeApi;
import com.taobao.windmill.bundle.wopc.mtop.AuthCheckApi;
import com.taobao.windmill.bundle.wopc.mtop.AuthCreateApi;
import com.taobao.windmill.bundle.wopc.WopcAuthEngine;
import com.taobao.windmill.bundle.wopc.utils.LicenseChecker;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLNavBarService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WMLAuthorizeSettingsFragment extends WMLBaseFragment implements View.OnClickListener {
    private static final String TAG = "WMLAuthorizeSettingsFra";

    public static final String URL = "native://wml/authorizeSettings";
    /**
     * Action of the local broadcast sent by notifySettings, which carries the extras scope (a JSON
     * object of scope name to boolean) and appkey.
     */
    public static final String ACTION_OPEN_SETTINGS = "ACTION_OPEN_SETTINGS";
    private ViewGroup mRootView;
    private AppLaunchResult mAppInfo;
    private INavBarBridge mNavBar;
    private IWMLNavBarService mNavBarService;
    /**
     * Content view whose top margin onViewCreated sets so the content clears the navigation bar.
     */
    private TextView mWMLContent;
    /**
     * Set by any switch click and cleared at the start of syncSettings, so each batch of edits is
     * uploaded at most once, even if the upload fails.
     */
    private boolean hasChange;


    /**
     * Returns the bar built in onCreateView, or null before that runs.
     */
    @Override
    public INavBarBridge getNavBar() {
        return mNavBar;
    }

    /**
     * Assigned only in configSettings, behind the same license guard that notifySettings uses, so
     * it is set whenever later code reaches KeyValueStore or the broadcast manager.
     */
    private Context mContext;
    /**
     * Working state, mapping scope name to "true", "false" or "expired", or to null for a row
     * missing from the map given to updateSettins; clicks edit it and syncSettings uploads it.
     */
    private Map<String, String> mValues = new HashMap<>();
    /**
     * Written by the check task on its worker thread when the auth check fails, then merged in
     * onPostExecute so the expired marks override the stored values shown.
     */
    private JSONObject mExpiredValues;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mAppInfo = getWMContainerContext().getAppInfo();
        View view = inflater.inflate(ResourceIds.layout.wml_authorize_activity_layout, container, false);
        mRootView = (ViewGroup) view.findViewById(ResourceIds.id.container);
        mWMLContent = (TextView) view.findViewById(ResourceIds.id.wml_content);

        // The page window is copied before navigationBarForceEnable is set, so forcing the bar on
        // this page leaves the window config held by mPageModel unchanged.
        AppConfig.WindowConfig window = mPageModel.getWindow();
        AppConfig.WindowConfig newWindow = null;
        if (window != null) {
            newWindow = new AppConfig.WindowConfig();
            copyWindowModel(window, newWindow);
            newWindow.navigationBarForceEnable = true;
        }
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
        // The settings layout is wrapped in the page layout, and the bar's content view is added
        // after it, so the bar comes later in the child order than the settings.
        ViewGroup container2 = (ViewGroup) inflater.inflate(ResourceIds.layout.wml_page_layout, container, false);
        mNavBar = mNavBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(), newWindow, mPageModel, view);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container2.addView(view, params);
        // For an opaque window the content margins are zeroed; onViewCreated then sets the top
        // margin according to whether the bar is translucent.
        if (window != null && !window.translucent) {
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) mRootView.findViewById(ResourceIds.id.wml_content).getLayoutParams();
            contentParams.setMargins(0, 0, 0, 0);
        }
        container2.addView(mNavBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a container context, none of the bar wiring or settings loading happens.
        if (getWMContainerContext() == null) {
            return;
        }
        mNavBarService.onPageShown(mNavBar, (IWMLContext)getWMContainerContext());
        mNavBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates first, then syncs with notify true, so pending edits are uploaded and
                // the resulting state is broadcast; with no edits, only the broadcast is sent.
                if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
                    getWMContainerContext().getRouter().pop();
                } else {
                    getActivity().finish();
                }
                syncSettings(true);
            }
        });
        mNavBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without syncing here; onStop still runs syncSettings(false), which
                // uploads but does not broadcast.
                getActivity().finish();
            }
        });
        // A translucent bar overlays the content, so its height is added to the 10dp gap; for
        // example, a 48px bar at density 3 gives 30 + 48 = 78px.
        if (!mNavBar.isTranslucent()) {
            ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) mWMLContent.getLayoutParams();
            contentParams.topMargin = CommonUtils2.dip2px(10f);
        } else {
            ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) mWMLContent.getLayoutParams();
            contentParams.topMargin = CommonUtils2.dip2px(10f) + mNavBar.getBarHeight();
        }
        WMLServiceManager.getService(IWMLNavBarService.class).setTitle(mNavBar,"授权设置");
        WMLServiceManager.getService(IWMLNavBarService.class).setNavBarTextStyle(mNavBar, "dark");
        configSettings();
    }

    private void configSettings() {
        // Only license-enabled apps get rows; otherwise no rows or switch listeners are ever
        // created, so the page stays empty and hasChange is never set.
        if (mAppInfo == null || mAppInfo.appInfo == null || !mAppInfo.appInfo.licenseEnable) {
            return;
        }
        mContext = getContext();
        // The worker reads and checks the stored values, and onPostExecute builds the rows on the
        // main thread from the scopes it returns.
        new AsyncTask<Void, Void, Collection<Scope2>>() {

            @Override
            protected Collection<Scope2> doInBackground(Void... params) {
                LicenseStore licenseStore = WopcAuthEngine.loadAuthInfo(mAppInfo.appInfo.appKey);
                if (licenseStore != null) {
                    JSONArray serverSettings = new JSONArray();
                    Collection<Scope2> scopes = licenseStore.getScopes();
                    final JSONObject values = new JSONObject();
                    if (scopes != null) {
                        for (Scope2 scope : scopes) {
                            // Scopes with no stored value are skipped entirely, and only non-local
                            // scopes stored as "true" are sent for checking.
                            String v = KeyValueStore.getString(mContext, WopcAuthEngine.buildAuthKey(scope.scopeName, mAppInfo.appInfo.appKey,
                                    scope.isLocal()), "");
                            if (!TextUtils.isEmpty(v)) {
                                if (!scope.isLocal() && "true".equals(v)) {
                                    serverSettings.add(scope.scopeName);
                                }
                                values.put(scope.scopeName, v);
                            }
                        }
                    }
                    // The check API is called only if some server scope is enabled, and it is
                    // passed the previously cached access token or an empty string.
                    if (!serverSettings.isEmpty()) {
                        AccessToken2 oldToken = TokenCache.getToken(mAppInfo.appInfo.appKey);
                        AuthCheckApi.AuthCheckParams params1 = new AuthCheckApi.AuthCheckParams(mAppInfo.appInfo.appKey, serverSettings.toJSONString(), oldToken != null ? oldToken.accessToken : "");
                        final IWMLAppService.AppResult result = new AuthCheckApi(params1).execute();
                        if (result != null && result.success) {
                            // On success the server results are merged into values, persisted
                            // under each scope's auth key, and applied through updateSettins.
                            mRootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.data != null) {
                                        values.putAll((Map) result.data);
                                        for (String key : ((JSONObject) result.data).keySet()) {
                                            KeyValueStore.putString(mContext, WopcAuthEngine.buildAuthKey(key, mAppInfo.appInfo.appKey, WopcAuthEngine.isLocalScope(key, mAppInfo.appInfo.appKey)),
                                                    ((JSONObject) result.data).getString(key));
                                        }
                                    }
                                    updateSettins(values);
                                }
                            });
                        } else {
                            if (result != null) {
                                // The failure is reported with the error code and the api field of
                                // the result data. Every checked scope is then marked "expired",
                                // which updateSettins shows as off because
                                // Boolean.valueOf("expired") is false.
                                LicenseChecker.handleAuthExpired(getContext(), mAppInfo.appInfo.appKey, result.errorCode, result.data != null ? ((JSONObject)result.data).getString("api") : "");
                            }
                            for (Object scope : serverSettings) {
                                values.put((String) scope, "expired");
                            }
                            mExpiredValues = values;
                            mRootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateSettins(values);
                                }
                            });
                        }
                    }
                    // The scopes are returned whether or not a check ran; the result is null only
                    // when no license store loads.
                    return scopes;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Collection<Scope2> scopes) {
                super.onPostExecute(scopes);
                // Values are re-read from KeyValueStore rather than taken from the worker, so
                // check results the runnable has already persisted show up here.
                final JSONObject values = new JSONObject();
                // Each row is followed by a one-pixel divider. updateSettins reads children 1, 3,
                // 5 and so on, so it expects exactly one other child before the first row.
                if (scopes != null) {
                    for (Scope2 scope : scopes) {
                        String v = KeyValueStore.getString(mContext, WopcAuthEngine.buildAuthKey(scope.scopeName, mAppInfo.appInfo.appKey,
                                scope.isLocal()), "");
                        if (!TextUtils.isEmpty(v)) {
                            mValues.put(scope.scopeName, v);
                            View itemView = View.inflate(mContext, ResourceIds.layout.wml_authorize_item, null);
                            ImageView switchView = (ImageView) itemView.findViewById(ResourceIds.id.wml_switch_view);
                            if ("true".equals(v)) {
                                switchView.setBackgroundResource(ResourceIds.drawable.wml_authorize_set_on);
                            } else {
                                switchView.setBackgroundResource(ResourceIds.drawable.wml_authorize_set_off);
                            }

                            TextView scopeName = (TextView)itemView.findViewById(ResourceIds.id.wml_scope_name);
                            scopeName.setText(scope.displayName);
                            itemView.setPadding(CommonUtils2.dp2px(12), 0, CommonUtils2.dp2px(12), 0);
                            // The Scope2 tag is how updateSettins and onClick map a switch back to
                            // its scope.
                            switchView.setTag(scope);
                            mRootView.addView(itemView);
                            values.put(scope.scopeName, v);
                            final View divider = new View(mContext);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            divider.setLayoutParams(lp);
                            divider.setBackgroundColor(Color.parseColor("#D8D8D8"));
                            mRootView.addView(divider);
                        }
                    }
                }
                // Expired marks from a failed check override the stored values for those scopes.
                if (mExpiredValues != null) {
                    values.putAll(mExpiredValues);
                }
                updateSettins(values);
            }
        }.execute();
    }

    /**
     * Paints each switch from values, records the value in mValues and attaches the click
     * listener, so switches have no listener until this runs. A scope missing from values reads as
     * null, so its switch turns off and null is stored for it. With values null, as after a failed
     * sync, switches keep their look and only the listeners are set.
     */
    private void updateSettins(JSONObject values) {
        if (isDetached()) {
            return;
        }
        // Starts at child 1 and steps by 2 to skip the dividers, so only rows are visited.
        for (int i = 1, count = mRootView.getChildCount(); i < count; i += 2) {
            View parent = mRootView.getChildAt(i);
            View v = parent.findViewById(ResourceIds.id.wml_switch_view);
            Scope2 s = (Scope2) v.getTag();
            if (values != null) {
                if (Boolean.valueOf(values.getString(s.scopeName))) {
                    v.setBackgroundResource(ResourceIds.drawable.wml_authorize_set_on);
                } else {
                    v.setBackgroundResource(ResourceIds.drawable.wml_authorize_set_off);
                }
                mValues.put(s.scopeName, values.getString(s.scopeName));
            }
            v.setOnClickListener(this);
        }
    }

    /**
     * Copies the listed fields one by one; any field not listed keeps the value the new config was
     * created with.
     */
    private void copyWindowModel(AppConfig.WindowConfig from, AppConfig.WindowConfig to) {
        to.titleBarColor = from.titleBarColor;
        to.navigationBarBackgroundBg = from.navigationBarBackgroundBg;
        to.navigationBarLogo = from.navigationBarLogo;
        to.navigationBarTag = from.navigationBarTag;
        to.backgroundTextStyle = from.backgroundTextStyle;
        to.navigationBarTextStyle = from.navigationBarTextStyle;
        to.defaultTitle = from.defaultTitle;
        to.navigationBarTitleBg = from.navigationBarTitleBg;
        to.navigationBarForceEnable = from.navigationBarForceEnable;
        to.translucent = from.translucent;
        to.showNavigationBar = from.showNavigationBar;
        to.pullInterceptDistance = from.pullInterceptDistance;
        to.backgroundImageUrl = from.backgroundImageUrl;
        to.backgroundImageColor = from.backgroundImageColor;
        to.backgroundImageResize = from.backgroundImageResize;
    }


    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Toggles on the stored string: "true" becomes "false", and anything else ("false",
        // "expired" or null) becomes "true".
        if (v.getId() == ResourceIds.id.wml_switch_view) {
            Scope2 s = (Scope2) v.getTag();
            if (s != null) {
                if ("true".equals(mValues.get(s.scopeName))) {
                    v.setBackgroundResource(ResourceIds.drawable.wml_authorize_set_off);
                    mValues.put(s.scopeName, "false");
                } else {
                    v.setBackgroundResource(ResourceIds.drawable.wml_authorize_set_on);
                    mValues.put(s.scopeName, "true");
                }
            }
            // Set for any switch click, even when the switch has no scope tag.
            hasChange = true;
        }
    }

    /**
     * Broadcasts the persisted state, not mValues: each license scope with a non-empty stored
     * value maps to whether that value equals "true". If LicenseCache has no store, an empty
     * object is still sent.
     */
    private void notifySettings() {
        if (mAppInfo == null || mAppInfo.appInfo == null || !mAppInfo.appInfo.licenseEnable) {
            return;
        }
        LicenseStore licenseStore = LicenseCache.get(mAppInfo.appInfo.appKey);
        JSONObject obj = new JSONObject();
        if (licenseStore != null) {
            Collection<Scope2> scopes = licenseStore.getScopes();
            if (scopes != null) {
                for (Scope2 scope : scopes) {
                    String v = KeyValueStore.getString(mContext, WopcAuthEngine.buildAuthKey(scope.scopeName, mAppInfo.appInfo.appKey,
                            scope.isLocal()), "");
                    if (!TextUtils.isEmpty(v)) {
                        if ("true".equals(v)) {
                            obj.put(scope.scopeName, true);
                        } else {
                            obj.put(scope.scopeName, false);
                        }
                    }
                }
            }
        }
        Intent intent = new Intent(ACTION_OPEN_SETTINGS);
        intent.putExtra("scope", obj.toJSONString());
        intent.putExtra("appkey", mAppInfo.appInfo.appKey);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void syncSettings(final boolean notify) {
        // With no edits nothing is uploaded, and the notify flag alone decides whether to
        // broadcast.
        if (!hasChange) {
            if (notify) {
                notifySettings();
            }
            return;
        }

        // Cleared before the upload starts, so a failed upload is not retried and a later back or
        // stop sees no change.
        hasChange = false;
        if (mAppInfo == null || mAppInfo.appInfo == null) {
            return;
        }
        new AsyncTask<Void, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(Void... params) {
                LicenseStore licenseStore = WopcAuthEngine.loadAuthInfo(mAppInfo.appInfo.appKey);
                if (licenseStore != null) {
                    JSONObject settings = new JSONObject();
                    JSONObject values = new JSONObject();
                    // True when any enabled scope is not local. For example, {a:"true" server,
                    // b:"false" local} gives containsServerScope true, settings {a:true} and
                    // values {a:"true", b:"false"}.
                    boolean containsServerScope = false;
                    for (Map.Entry<String, String> entry : mValues.entrySet()) {
                        if ("true".equals(entry.getValue())) {
                            if (!WopcAuthEngine.isLocalScope(entry.getKey(), mAppInfo.appInfo.appKey)) {
                                containsServerScope = true;
                            }
                        }
                        // settings holds every server scope with its boolean state, enabled or
                        // not; local scopes go only to values.
                        if (!licenseStore.getScope(entry.getKey()).isLocal()) {
                            settings.put(entry.getKey(), "true".equals(entry.getValue()));
                        }
                        values.put(entry.getKey(), entry.getValue());
                    }

                    // With no server scope enabled, the cached token is revoked in the background
                    // and the values are returned for local saving without any other server call.
                    if (!containsServerScope) {
                        clearToken();
                        return values;
                    } else {
                        AccessToken2 token = TokenCache.getToken(mAppInfo.appInfo.appKey);
                        // A missing or failed token means a new grant is created for the names of
                        // all server scopes in settings; the new token is cached and the values
                        // are returned unchanged.
                        if (token == null || token.isFailure()) {
                            JSONArray jsonArray = new JSONArray();
                            Set<String> keyset = settings.keySet();
                            for (String key : keyset) {
                                jsonArray.add(key);
                            }
                            AuthCreateApi.AuthCreateParams params1 = new AuthCreateApi.AuthCreateParams(mAppInfo.appInfo.appKey,
                                    jsonArray.toJSONString());
                            IWMLAppService.AppResult result = new AuthCreateApi(params1).execute();
                            if (result != null && result.success) {
                                AccessToken2 accessToken = (AccessToken2) result.data;
                                TokenCache.putToken(mAppInfo.appInfo.appKey, accessToken);
                            } else {
                                // Any API failure returns null, so nothing is saved and the edits
                                // remain only in mValues.
                                return null;
                            }
                        } else {
                            // With a live token the full server state is sent, and the returned
                            // data is merged over values, so the server's answer wins for each key
                            // it returns.
                            AuthChangeApi.AuthChangeParams changeParams = new AuthChangeApi.AuthChangeParams(settings.toJSONString(), token.accessToken);
                            IWMLAppService.AppResult result = new AuthChangeApi(changeParams).execute();
                            if (result != null && result.success && result.data != null) {
                                values.putAll((Map) result.data);
                            } else {
                                return null;
                            }
                        }
                        return values;
                    }

                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                onSyncResult(jsonObject);
            }

            // Persists each returned key under an auth key built with that scope's local flag,
            // then broadcasts when notify is set or repaints otherwise; the broadcast reads
            // KeyValueStore after these writes.
            protected void onSyncResult(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                if (jsonObject != null) {
                    for (String key : jsonObject.keySet()) {
                        KeyValueStore.putString(mContext, WopcAuthEngine.buildAuthKey(key, mAppInfo.appInfo.appKey, WopcAuthEngine.isLocalScope(key, mAppInfo.appInfo.appKey)),
                                jsonObject.getString(key));
                    }
                }
                if (notify) {
                    notifySettings();
                } else {
                    updateSettins(jsonObject);
                }
            }
        }.execute();
    }

    @Override
    public void onStop() {
        // Runs before super.onStop and without broadcasting; if back already ran syncSettings,
        // hasChange is false here and nothing is uploaded.
        syncSettings(false);
        super.onStop();
    }

    //清除登录状态
    @SuppressLint("StaticFieldLeak")
    private void clearToken() {
        // Only license-enabled apps with a cached token have it revoked. The token stays cached if
        // the server call throws, because its removal comes after that call.
        if (mAppInfo == null || mAppInfo.appInfo == null) {
            return;
        }
        if (mAppInfo.appInfo != null && mAppInfo.appInfo.licenseEnable && TokenCache.getToken(mAppInfo.appInfo.appKey) != null) {
            new AsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(Void... params1) {
                    try {
                        boolean result = clearUserAuthFromServer(mAppInfo.appInfo.appKey);
                        TokenCache.remove(mAppInfo.appInfo.appKey);
                        return result;
                    } catch (Exception e) {
                        Log.e(TAG, "doInBackground: ", e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                }

            }.execute();
        }
    }

    //清除服务端登录状态
    private boolean clearUserAuthFromServer(final String appKey) {
        // Invalidates the cached token on the server and returns the API's data cast to Boolean;
        // returns false when appKey is null or no token is cached.
        if (appKey != null) {
            AccessToken2 token = TokenCache.getToken(appKey);
            if (token != null) {
                AccessTokenInvalidApi.AccessTokenInvalidParams params =
                        new AccessTokenInvalidApi.AccessTokenInvalidParams(appKey, token.accessToken);
                IWMLAppService.AppResult result = new AccessTokenInvalidApi(params).execute();
                return (Boolean) result.data;
            }
        }

        return false;
    }

}
