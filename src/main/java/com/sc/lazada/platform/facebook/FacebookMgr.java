/*
 * Singleton wrapper around the Facebook SDK for login, account binding, page choice and product
 * sharing. login and bind both run through internalLogin, which registers a one-shot
 * FacebookCallback on a CallbackManager and starts the SDK login. On success, bind reports only
 * after the server bind request answers, while login fires that request without waiting. unbind
 * asks the server first and logs out of the SDK only when that succeeds. The page list, the
 * selected page and the prefix-keyed maps of callbacks and managers are in-memory state shared by
 * callers. shareProduct needs a selected page with an id and a current SDK token before it posts.
 */
package com.sc.lazada.platform.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sc.lazada.common.ui.base.AbsBaseFacebookShareActivity;
import com.sc.lazada.core.device.ActivityUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.platform.facebook.graph.AccountsRequest;
import com.sc.lazada.platform.facebook.pojo.FacebookPageListResponse;
import com.sc.lazada.platform.facebook.pojo.FacebookPageListResponse.PageData;
import com.sc.lazada.platform.login.LoginModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FacebookMgr {

    private static String TAG = "FacebookMgr";

    /**
     * Constant true; the constructor stores its negation in sdkOnly.
     */
    public static final boolean ENABLED = true;

    private final boolean sdkOnly;

    /**
     * Both lists hold the same four permissions. bind() requests bindPermissions, while login()
     * and hasAllPermissions() use loginPermissions. Arrays.asList gives fixed-size lists.
     */
    private Collection<String> bindPermissions = Arrays.asList("public_profile", "manage_pages", "publish_pages", "pages_show_list");
    private Collection<String> loginPermissions = Arrays.asList("public_profile", "manage_pages", "publish_pages", "pages_show_list");

    /**
     * Never null. setPageList refills this same list instead of replacing it, so a reference from
     * getPageList sees later updates.
     */
    private List<PageData> pageList = new ArrayList<PageData>();
    private PageData selectedPage;

    /**
     * Both maps are keyed by a caller-chosen prefix. The put methods reject null keys and values,
     * so a null from a get means no entry.
     */
    private HashMap<String, Callback> callbacks = new HashMap<>();
    private HashMap<String, CallbackManager> callbackManagers = new HashMap<>();

    private FacebookMgr() {
        sdkOnly = !ENABLED;
        // Native Facebook app login is preferred, with fallback to web login when it is
        // unavailable. The setting is made once on the process-wide LoginManager.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
    }

    /**
     * The holder class is loaded on the first call, so the instance is built lazily, and class
     * initialization runs that construction once.
     */
    public static FacebookMgr getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public PageData getSelectedPage() {
        return selectedPage;
    }

    /**
     * shareProduct uses this page's id as the share target; null clears the choice, and sharing
     * then reports a null result.
     */
    public void setSelectedPage(PageData selectedPage) {
        this.selectedPage = selectedPage;
    }

    public List<PageData> getPageList() {
        return pageList;
    }

    /**
     * Copies the given items; null or empty input leaves the list empty.
     */
    public void setPageList(List<PageData> pageList) {
        this.pageList.clear();
        if (pageList != null && pageList.size() > 0) {
            this.pageList.addAll(pageList);
        }
    }

    /**
     * Whether the sdk token and the token stored for the server are the same.
     */
    public boolean isTokenSynced() {
        // Compares the SDK's current token string with the one saved in the user's
        // FacebookUserSession. Returns false when either is missing or any lookup throws.
        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            AccessToken serverToken = getServerToken();
            return (accessToken != null && serverToken != null &&
                TextUtils.equals(accessToken.getToken(), serverToken.getToken()));
        } catch (Exception e) {
            LazadaLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Builds the session from the LoginModule user id. Any exception gives null, so callers treat
     * a failure as no server token.
     */
    private AccessToken getServerToken() {
        try {
            String userId = LoginModule.getInstance().getUserId();
            FacebookUserSession session = new FacebookUserSession(userId);
            return session.getAccessToken();
        } catch (Exception e) {
            LazadaLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Whether all the specified permissions exist.
     * {@link #loginPermissions}
     */
    public boolean hasAllPermissions() {
        // isLogin ensures a non-null, unexpired current token before its permissions are read.
        if (!isLogin()) {
            return false;
        }
        Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();
        // Stops at the first missing permission. For example, a token granting only public_profile
        // and pages_show_list fails on manage_pages.
        for (String permission : loginPermissions) {
            if (!permissions.contains(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the non-bind path of internalLogin with loginPermissions.
     */
    public void login(Activity activity, CallbackManager callbackManager, Callback callback) {
        LazadaLog.d(TAG, "login, " + activity);
        internalLogin(activity, false, loginPermissions, callbackManager, callback);
    }

    public void logoutWithCallback(Activity activity, CallbackManager callbackManager, Callback callback) {
        LazadaLog.d(TAG, "logout, " + activity);
        internalLogout(activity, callbackManager, callback);
    }

    /**
     * Logs out of the SDK with no callback, so no caller is told the result.
     */
    public void logout() {
        LazadaLog.d(TAG, "logout");
        internalLogout(null, null, null);
    }

    private void internalLogin(final Activity activity, final boolean isBind, final Collection<String> permissions,
                               CallbackManager callbackManager, final Callback callback) {
        LazadaLog.d(TAG, "internalLogin, sdk token: " + describeToken(AccessToken.getCurrentAccessToken())
            + ", " + InvokerTraceUtils.getInvokerTrace(3));
        // Debug builds show a toast comparing the SDK and server token descriptions. describeToken
        // only says whether each token string is present.
        if (AppContext.isDebug()) {
            ToastUtil.showTextAlert(ActivityUtils.getCurrentActivity(), "sdk token: " + describeToken(AccessToken.getCurrentAccessToken())
                + "\n" + "server token: " + describeToken(getServerToken()));
        }
        // Without a manager from the caller, the activity's own manager is used when it forwards
        // activity results to one; otherwise a fresh one is created here for this login.
        if (callbackManager == null) {
            callbackManager = activity instanceof AbsBaseFacebookShareActivity
                ? ((AbsBaseFacebookShareActivity) activity).callbackManager : CallbackManager.Factory.create();
        }
        // The callback needs a final reference to unregister exactly the manager it was registered
        // on.
        final CallbackManager registeredManager = callbackManager;
        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    LazadaLog.d(TAG, "FacebookCallback.onSuccess, " + loginResult + ", g: " + loginResult.getRecentlyGrantedPermissions()
                            + ", d: " + loginResult.getRecentlyDeniedPermissions() + ", token: " + loginResult.getAccessToken());
                    LazadaLog.d(TAG, "access in loginResult: " + describeToken(loginResult.getAccessToken()));
                    // Every outcome unregisters, so one registration serves one login attempt. The
                    // result only arrives if the activity forwards onActivityResult to this
                    // manager, as the SDK requires.
                    LoginManager.getInstance().unregisterCallback(registeredManager);
                    // For bind, the caller's callback waits for the server bind response and
                    // mirrors its success or failure. For login, the bind request is sent with no
                    // listener and success is reported at once.
                    if (isBind) {
                        FacebookTokenUtils.bindFacebookAccount(new AbsMtopListener() {
                            @Override
                            public void onResponseSuccess(String api, String v, JSONObject dataJson) {
                                invokeCallback(callback, true);
                            }

                            @Override
                            public void onResponseError(String api, String v, JSONObject dataJson) {
                                invokeCallback(callback, false);
                            }
                        });
                    } else {
                        FacebookTokenUtils.bindFacebookAccount(null);
                        invokeCallback(callback, true);
                    }
                }

                @Override
                public void onCancel() {
                    LazadaLog.e(TAG, "FacebookCallback.onCancel, " + getCurrentTokenString());
                    LoginManager.getInstance().unregisterCallback(registeredManager);
                    invokeCallback(callback, false);
                }

                @Override
                public void onError(FacebookException e) {
                    LazadaLog.e(TAG, "FacebookCallback.onError, " + getCurrentTokenString());
                    LazadaLog.e(TAG, e);
                    LoginManager.getInstance().unregisterCallback(registeredManager);
                    invokeCallback(callback, false);
                }
            });
        // The callback must be registered before this call so the login result is caught.
        LoginManager.getInstance().logIn(activity, permissions);
    }

    /**
     * Null-tolerant one-line profile summary for logging.
     */
    public static String describeProfile(Profile profile) {
        if (profile == null) {
            return "profile: null";
        }
        return "profile name: " + profile.getName() + ", id: " + profile.getId();
    }

    public static String describeToken(AccessToken accessToken) {
        if (accessToken == null) {
            return "token: null";
        }
        // The raw token string is reduced to present or empty so it never reaches the log; the
        // other fields are read straight from the SDK token.
        return "token: " + (TextUtils.isEmpty(accessToken.getToken()) ? "empty" : "present")
                + ", appId: " + accessToken.getApplicationId()
                + ", userId: " + accessToken.getUserId()
                + ", isExpired: " + accessToken.isExpired()
                + ", isDataAccessExpired: " + accessToken.isDataAccessExpired()
                + ", source: " + accessToken.getSource()
                + ", lastRefresh: " + accessToken.getLastRefresh()
                + ", expire: " + accessToken.getExpires()
                + ", dataAccessExpirationTime: " + accessToken.getDataAccessExpirationTime()
                + ", permissions: " + formatPermissions(accessToken.getPermissions())
                + ", expiredPermissions: " + formatPermissions(accessToken.getExpiredPermissions())
                + ", declinedPermissions: " + formatPermissions(accessToken.getDeclinedPermissions());
    }

    /**
     * Joins the entries inside brackets, each followed by a space; for example, a set holding a
     * and b gives "[a b ]" in the set's iteration order. Null or empty input gives "" rather than
     * "[]".
     */
    private static String formatPermissions(Set<String> permissions) {
        if (permissions != null && permissions.size() > 0) {
            StringBuffer buf = new StringBuffer("[");
            for (String perm : permissions) {
                buf.append(perm).append(" ");
            }
            buf.append("]");
            return buf.toString();
        } else {
            return "";
        }
    }

    /**
     * Logs out of the SDK synchronously and then reports success. This path never reports a
     * failure.
     */
    private void internalLogout(Activity activity, CallbackManager callbackManager,
                                Callback callback) {
        LazadaLog.d(TAG, "internalLogout, " + InvokerTraceUtils.getInvokerTrace(3));
        LoginManager.getInstance().logOut();
        invokeCallback(callback, true);
    }

    /**
     * A null callback is allowed so fire-and-forget callers can pass null. true maps to onSuccess
     * and false to onFailed.
     */
    private void invokeCallback(Callback callback, boolean success) {
        LazadaLog.d(TAG, "invokeCallback, " + InvokerTraceUtils.getInvokerTrace(3));
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onFailed();
        }
    }

    /**
     * Same flow as login, but with bindPermissions, and the reported result waits for the server
     * bind response.
     */
    public void bind(Activity activity, CallbackManager callbackManager, Callback callback) {
        LazadaLog.d(TAG, "bind, " + activity);
        internalLogin(activity, true, bindPermissions, callbackManager, callback);
    }

    /**
     * The server unbind comes first. SDK logout and success follow only when it succeeds;
     * otherwise the callback gets onFailed and the SDK session remains.
     */
    public void unbind(final Activity activity, final CallbackManager callbackManager, final Callback callback) {
        LazadaLog.d(TAG, "unbind, " + activity);
        FacebookTokenUtils.unbindFacebookAccount(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject dataJson) {
                internalLogout(activity, callbackManager, callback);
            }

            @Override
            public void onResponseError(String api, String v, JSONObject dataJson) {
                invokeCallback(callback, false);
            }
        });
    }

    public String getProfileName() {
        // Returns an empty string when there is no current profile or it has no name.
        return (Profile.getCurrentProfile() != null && Profile.getCurrentProfile().getName() != null) ? Profile.getCurrentProfile().getName() : "";
    }

    /**
     * An expired token counts as logged out even though the SDK still holds it.
     */
    public boolean isLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    /**
     * A null prefix or manager is ignored; an existing entry under the same prefix is replaced.
     */
    public void putCallbackManager(String prefix, CallbackManager callbackManager) {
        if (prefix == null || callbackManager == null) {
            return;
        }
        callbackManagers.put(prefix, callbackManager);
    }

    public void removeCallbackManager(String prefix) {
        if (prefix == null) {
            return;
        }
        callbackManagers.remove(prefix);
    }

    public CallbackManager getCallbackManager(String prefix) {
        if (prefix == null) {
            return null;
        }
        return callbackManagers.get(prefix);
    }

    /**
     * Same rules as putCallbackManager: nulls are ignored and a repeated prefix overwrites.
     */
    public void putCallback(String prefix, Callback callback) {
        if (prefix == null || callback == null) {
            return;
        }
        callbacks.put(prefix, callback);
    }

    public void removeCallback(String prefix) {
        if (prefix == null) {
            return;
        }
        callbacks.remove(prefix);
    }

    public Callback getCallback(String prefix) {
        if (prefix == null) {
            return null;
        }
        return callbacks.get(prefix);
    }

    /**
     * Navigates to the in-app /facebook_pagelist route built from the app's configured scheme and
     * host.
     */
    public void openPageList(Context context) {
        Dragon.navigation(context, NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("/facebook_pagelist")).start();
    }

    public interface LoadPublicPageCallback {
        void onResponse(List<PageData> data);
    }

    /**
     * Fetches the user's pages with a Graph request and parses the raw JSON into
     * FacebookPageListResponse with fastjson. A parse failure gives a null list, which the
     * callback must handle. The result is handed to the callback and is not stored in pageList.
     */
    public void loadPublicPages(final LoadPublicPageCallback loadPublicPageCallback) {
        AccountsRequest.fetchPages(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                FacebookPageListResponse decodePageListResponse = null;
                try {
                    LazadaLog.d(TAG, "rawResponse: " + response.getRawResponse());
                    decodePageListResponse = JSON.parseObject(response.getRawResponse(), FacebookPageListResponse.class);
                    LazadaLog.d(TAG, "format page: " + JSON.toJSONString(decodePageListResponse));
                } catch (Exception e) {
                    LazadaLog.e(TAG, e);
                }
                if (loadPublicPageCallback != null) {
                    loadPublicPageCallback.onResponse(decodePageListResponse != null ? decodePageListResponse.data : null);
                }
            }
        });
    }

    /**
     * failed_cannot_retry is chosen only when the error's data.model equals "error" ignoring case;
     * any other server error gives failed_can_retry.
     */
    public enum ShareResult {
        success,
        failed_can_retry,
        failed_cannot_retry,
    }

    public interface ShareCallback {
        void onShareResponse(ShareResult shareResult);
    }

    public void shareProduct(String itemId, final ShareCallback callback) {
        // On a missing page, item id or token, the callback gets a null ShareResult, so implementations
        // must handle null.
        if (getInstance().getSelectedPage() == null || TextUtils.isEmpty(getInstance().getSelectedPage().id)) {
            LazadaLog.e(TAG, "shareProduct, no choosed publish page");
            if (callback != null) {
                callback.onShareResponse(null);
            }
            return;
        }
        if (TextUtils.isEmpty(itemId)) {
            LazadaLog.e(TAG, "shareProduct, productItemId is null");
            if (callback != null) {
                callback.onShareResponse(null);
            }
            return;
        }
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            LazadaLog.e(TAG, "shareProduct, access token is null");
            if (callback != null) {
                callback.onShareResponse(null);
            }
            return;
        }
        Map<String, String> param = new HashMap<>();
        // Sends the seller and user ids from LoginModule, the item id, a fixed targetFeedType "1",
        // the selected page id as target, and the current SDK token string.
        param.put("sellerId", LoginModule.getInstance().getRealSellerId());
        param.put("userId", LoginModule.getInstance().getUserId());
        param.put("itemId", itemId); // product itemId
        param.put("targetFeedType", "1");
        param.put("targetId", FacebookMgr.getInstance().getSelectedPage().id); // choosed page id
        param.put("accessToken", accessToken.getToken());

        StorageUtils.MtopClientCompat.requestAsyncPost("mtop.lazada.lsms.social.product.post", param, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject dataJson) {
                LazadaLog.d(TAG, "mtop.lazada.lsms.social.product.post success! dataJson: " + dataJson);
                if (callback != null) {
                    callback.onShareResponse(ShareResult.success);
                }
            }

            @Override
            public void onResponseError(String api, String v, JSONObject dataJson) {
                LazadaLog.e(TAG, "mtop.lazada.lsms.social.product.post failed! " + api + ", " + v + ", " + dataJson);
                if (callback != null) {
                    String errorMessage = null;
                    try {
                        // A missing data object makes this chain throw; the exception is caught
                        // and errorMessage stays null, so the failure counts as retryable. For
                        // example, data.model = "ERROR" gives failed_cannot_retry, and "timeout"
                        // gives failed_can_retry.
                        errorMessage = dataJson.optJSONObject("data").optString("model");
                    } catch (Exception e) {
                        LazadaLog.e(TAG, e);
                    }
                    boolean canRetry = true;
                    if ("error".equalsIgnoreCase(errorMessage)) {
                        canRetry = false;
                    }
                    if (canRetry) {
                        callback.onShareResponse(ShareResult.failed_can_retry);
                    } else {
                        callback.onShareResponse(ShareResult.failed_cannot_retry);
                    }
                }
            }
        });
    }

    private String getCurrentTokenString() {
        // only tells whether a token exists, so the token itself stays out of the logs
        return AccessToken.getCurrentAccessToken() != null ? "present" : "null";
    }

    /**
     * Success or failure pair used by login, logout, bind and unbind; both methods take no
     * arguments, so callers learn nothing about the cause.
     */
    public interface Callback {
        void onSuccess();
        void onFailed();
    }


    private static class SingletonHolder {
        private static FacebookMgr INSTANCE = new FacebookMgr();
    }
}
