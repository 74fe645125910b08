/*
 * Moves the current Facebook access token between the app, the seller's server account and local
 * storage. Bind sends the token as the account's external info, after turning it into JSON by
 * reflection. Fetch reads that JSON back, rebuilds a token by reflection and, if it differs from
 * the one in memory, swaps it in. Unbind removes the server link. After each successful reply the
 * per-login FacebookUserSession is saved or cleared so the stored copy follows the server, and a
 * static flag stops a second fetch from starting while one is in flight.
 */
package com.sc.lazada.platform.facebook;

import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.sc.lazada.core.device.ActivityUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.platform.facebook.pojo.FacebookPageListResponse;
import com.sc.lazada.platform.login.LoginModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @see FacebookMgr
 */
public class FacebookTokenUtils {

    private static final String TAG = "FBTokenUtils";

    /**
     * Sent as the string value of the platform parameter; the three requests here all send
     * PLATFORM_ONE, that is "1".
     */
    public static final int PLATFORM_ONE = 1;
    public static final int PLATFORM_TWO = 2;

    /**
     * Never returns null. If reflection fails, including when token is null and the instance call
     * throws, the error is printed and an empty JSONObject is returned, so bind would then send
     * "{}" as externalInfo.
     */
    public static JSONObject tokenToJson(AccessToken token) {
        JSONObject jsonObject = null;

        try {
            //reflect AccessToken#toJSONObject
            Method method = AccessToken.class.getDeclaredMethod("toJSONObject");
            method.setAccessible(true);
            jsonObject = (JSONObject) method.invoke(token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    public static AccessToken tokenFromJson(JSONObject object) {
        AccessToken token = null;

        try {
            //reflect AccessToken#createFromJSONObject
            Method method = AccessToken.class.getDeclaredMethod("createFromJSONObject", JSONObject.class);
            method.setAccessible(true);
            // The method is static, so the receiver is null; any failure, such as malformed JSON,
            // leaves token null, which callers must handle.
            token = (AccessToken) method.invoke(null, object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return token;
    }

    /**
     * A current access token must exist before calling, because its user id and token string are
     * read directly below; the caller's listener, if given, is told only after the local save on
     * success.
     */
    public static void bindFacebookAccount(final AbsMtopListener mtopListener) {
        String extraInfo = tokenToJson(AccessToken.getCurrentAccessToken()).toString();

        LazadaLog.d(TAG, "updateServerToken");

        Map<String, String> params = new HashMap<String, String>();
        params.put("extId", AccessToken.getCurrentAccessToken().getUserId());
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("accessToken", AccessToken.getCurrentAccessToken().getToken());
        params.put("platform", String.valueOf(PLATFORM_ONE));
        params.put("externalInfo", extraInfo);

        StorageUtils.MtopClientCompat.requestAsyncPost("mtop.lazada.lsms.social.account.bind", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String errorCode, String errorMsg, JSONObject data) {
                LazadaLog.d(TAG, "mtop.lazada.lsms.social.account.bind success! dataJson: " + data);
                if (AppContext.isDebug()) {
                    ToastUtil.showTextAlert(ActivityUtils.getCurrentActivity(), "bind success! dataJson: " + data);
                }
                // Saving only here, after the server accepted the bind, means a failed bind leaves
                // local storage untouched.
                saveUserInfo();
                if (mtopListener != null) {
                    mtopListener.onResponseSuccess(errorCode, errorMsg, data);
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject data) {
                LazadaLog.e(TAG, "mtop.lazada.lsms.social.account.bind failed! " + errorCode + ", " + errorMsg);
                if (AppContext.isDebug()) {
                    ToastUtil.showTextAlert(ActivityUtils.getCurrentActivity(), "bind failed! " + errorCode + ", " + errorMsg);
                }
                if (mtopListener != null) {
                    mtopListener.onResponseError(errorCode, errorMsg, data);
                }
            }

        });
    }

    /**
     * The session is keyed by the app login user id, while the stored UserInfo carries the
     * Facebook user id and whatever token is current at the moment of the call.
     */
    private static void saveUserInfo() {
        FacebookUserSession userSession = new FacebookUserSession(LoginModule.getInstance().getUserId());
        UserInfo userInfo = new UserInfo(AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken());
        userSession.setUserInfo(userInfo);
    }

    private static void clearUserInfo() {
        FacebookUserSession userSession = new FacebookUserSession(LoginModule.getInstance().getUserId());
        userSession.clear();
    }

    /**
     * Set when a fetch starts and cleared in both callbacks, in a finally block on success so
     * early returns also clear it; while it is set, further fetch calls return at once.
     */
    private static boolean isFetchingFromServer;

    public static void fetchTokenFromServer() {
        if (isFetchingFromServer) {
            LazadaLog.d(TAG, "isGettingFromServer");
            return;
        }

        isFetchingFromServer = true;
        LazadaLog.d(TAG, "getTokenFromServer");

        FacebookUserSession userSession = new FacebookUserSession(LoginModule.getInstance().getUserId());
        // Captured now and compared later in the callback, so the comparison uses the token as it
        // was when the request was sent.
        final AccessToken local = AccessToken.getCurrentAccessToken();

        LazadaLog.d(TAG, "local token: " + FacebookMgr.describeToken(local));
        LazadaLog.d(TAG, "local profile: " + FacebookMgr.describeProfile(Profile.getCurrentProfile()));

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("platform", String.valueOf(PLATFORM_ONE));

        StorageUtils.MtopClientCompat.requestAsyncPost("mtop.lazada.lsms.social.account.get", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String errorCode, String errorMsg, JSONObject data) {
                LazadaLog.d(TAG, "get token from server success!");

                try {
                    String externalInfo = null;
                    try {
                        // The expected shape is data.model[0].externalInfo, a token JSON string as
                        // sent by bind. An empty model array makes get(0) throw, which is caught,
                        // so externalInfo stays null and the reply counts as no token.
                        JSONArray array = (data == null) ? null : data.optJSONArray("model");
                        JSONObject jsonObject = (array == null) ? null : (JSONObject) array.get(0);
                        externalInfo = (jsonObject == null) ? null : jsonObject.optString("externalInfo");
                    } catch (Exception e) {
                        LazadaLog.e(TAG, e);
                    }

                    // No token on the server clears the locally saved session but leaves the
                    // in-memory current token as it is.
                    if (TextUtils.isEmpty(externalInfo)) {
                        handleNewToken(null);
                        LazadaLog.e(TAG, "no token got");
                        return;
                    }

                    JSONObject tokenJson = new JSONObject(externalInfo);
                    AccessToken server = tokenFromJson(tokenJson);

                    LazadaLog.d(TAG, "get token from server: " + FacebookMgr.describeToken(server));

                    // Only an equal token string skips the swap, and then nothing is saved either.
                    // If parsing gave a null server token, the code goes on: it logs out, sets
                    // null as current, and handleNewToken(null) clears storage.
                    if (local != null && server != null) {
                        boolean isSameToken = TextUtils.equals(local.getToken(), server.getToken());
                        if (isSameToken) {
                            LazadaLog.d(TAG, "server token is the same from local token");
                            return;
                        }
                    }

                    // The cached page list and selected page are emptied before the token switch,
                    // so nothing cached before the switch stays.
                    FacebookMgr.getInstance().setSelectedPage((FacebookPageListResponse.PageData) null);
                    FacebookMgr.getInstance().setPageList(null);

                    LazadaLog.d(TAG, "local token is different from server, logout local token");
                    FacebookMgr.getInstance().logout();

                    // Must come after logout and before handleNewToken, because saveUserInfo reads
                    // AccessToken.getCurrentAccessToken() and would otherwise store whatever token
                    // is current then.
                    AccessToken.setCurrentAccessToken(server);

                    LazadaLog.d(TAG, "after set server token to local");
                    LazadaLog.d(TAG, "local token: " + FacebookMgr.describeToken(AccessToken.getCurrentAccessToken()));
                    LazadaLog.d(TAG, "local profile: " + FacebookMgr.describeProfile(Profile.getCurrentProfile()));

                    handleNewToken(server);
                } catch (Exception e) {
                    LazadaLog.e(TAG, e);
                } finally {
                    isFetchingFromServer = false;
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject data) {
                LazadaLog.e(TAG, "get token from server failed! " + errorCode + ", " + errorMsg + ", " + data);
                isFetchingFromServer = false;
            }

        });
    }

    /**
     * Null means the server gave no usable token, so the saved session is cleared; otherwise the
     * current token is saved under the login user id.
     */
    private static void handleNewToken(AccessToken token) {
        if (token == null) {
            LazadaLog.e(TAG, "handleSetNewToken, null");
            clearUserInfo();
        } else {
            LazadaLog.d(TAG, "handleSetNewToken");
            saveUserInfo();
        }
    }

    /**
     * Like bind, this needs a current access token because its user id is read directly; the local
     * session is cleared only after the server confirms the unbind.
     */
    public static void unbindFacebookAccount(final AbsMtopListener mtopListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("extId", AccessToken.getCurrentAccessToken().getUserId());
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("platform", String.valueOf(PLATFORM_ONE));

        StorageUtils.MtopClientCompat.requestAsyncPost("mtop.lazada.lsms.social.account.unbind", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String errorCode, String errorMsg, JSONObject data) {
                LazadaLog.d(TAG, "top.lazada.lsms.social.account.unbind success! dataJson: " + data);
                if (AppContext.isDebug()) {
                    ToastUtil.showTextAlert(ActivityUtils.getCurrentActivity(), "unbind success! dataJson: " + data);
                }
                clearUserInfo();
                if (mtopListener != null) {
                    mtopListener.onResponseSuccess(errorCode, errorMsg, data);
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject data) {
                LazadaLog.e(TAG, "mtop.lazada.lsms.social.account.unbind failed! " + errorCode + ", " + errorMsg);
                if (AppContext.isDebug()) {
                    ToastUtil.showTextAlert(ActivityUtils.getCurrentActivity(), "unbind failed! " + errorCode + ", " + errorMsg);
                }
                if (mtopListener != null) {
                    mtopListener.onResponseError(errorCode, errorMsg, data);
                }
            }
        });
    }
}
