/*
 * Sends the user from login features to other screens. It opens account-center web pages by scene,
 * starts identity verification for the logged-in user or for a given userId, and launches another
 * app through a signed single-sign-on link. Each flow makes one RPC through a service singleton
 * and then acts in that RPC's callback. Results go out in three ways: monitor points and a toast
 * for the web page, NOTIFY_IV_SUCCESS or NOTIFY_IV_FAIL broadcasts for verification, and a
 * CommonCallback for the app launch. Verification pages are opened through
 * LoginController.openUrl, and web pages through the NavigatorService.
 */
package com.taobao.login4android.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.callback.CommonCallback;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.login.UrlFetchServiceImpl;
import com.ali.user.mobile.login.UserLoginServiceImpl;
import com.ali.user.mobile.model.ApplySsoTokenResponseData;
import com.ali.user.mobile.model.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.param.AccountCenterParam;
import com.ali.user.mobile.param.SSOMasterParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.MD5Util;
import com.ali.user.mobile.verify.impl.VerifyServiceImpl;
import com.ali.user.mobile.verify.model.GetVerifyUrlResponse;
import com.ali.user.mobile.verify.model.GetVerifyUrlReturnData;
import com.ali.user.mobile.verify.model.VerifyParam;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavWrapper {
    public final static String TAG = "login.NavWrapper";

    /**
     * Codes used by navByScheme when the RPC gives none: UNKNOWN_ERROR for missing responses,
     * signing or launch failures, and UNKNOWN_SCHEME when no installed activity is chosen.
     */
    public final static int UNKNOWN_ERROR = 1001;
    public final static int UNKNOWN_SCHEME = 1002;

    /**
     * 跳转到安全中心, H5页面
     *
     * @param site
     * @param context
     * @param scene   场景
     */
    public static void navToWebViewByScene(final Context context, final String scene, final int site) {
        AccountCenterParam param = new AccountCenterParam();
        param.scene = scene;
        param.fromSite = site;
        // Every outcome is recorded under the monitor point "Account_" + scene + "_URL", so scene
        // "x" reports as "Account_x_URL". Only a usable URL opens a page.
        UrlFetchServiceImpl.getInstance().navBySceneRemote(param, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse response) {
                if (response == null) {
                    AppMonitorAdapter.commitFail("Page_Member_Account", "Account_" + scene + "_URL", "0", "");
                    return;
                }
                // The caller's context may be null; the application context then serves both
                // opening the page and showing the toast.
                Context tmpContext = context;
                if (tmpContext == null) {
                    tmpContext = DataProviderFactory.getApplicationContext();
                }
                MtopAccountCenterUrlResponseData data = (MtopAccountCenterUrlResponseData) response;
                // The URL is taken from the h5Url field first. If that is empty, h5Url is read
                // from the JSON in returnValue. Only when both are empty is a failure recorded
                // with the response code and the error message shown.
                if (null == data || TextUtils.isEmpty(data.h5Url)) {
                    if (data != null) {
                        JSONObject object = JSON.parseObject(data.returnValue);
                        String url = object == null ? null : object.getString("h5Url");
                        if (!TextUtils.isEmpty(url)) {
                            UrlParam param = new UrlParam();
                            param.scene = scene;
                            param.url = url;
                            param.site = DataProviderFactory.getDataProvider().getSite();
                            ServiceFactory.getService(NavigatorService.class).openWebViewPage(tmpContext,
                                    param);
                            return;
                        }
                    }
                    AppMonitorAdapter.commitFail("Page_Member_Account", "Account_" + scene + "_URL",
                            "0", String.valueOf(data.code));

                    Toast.makeText(tmpContext, data.errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    AppMonitorAdapter.commitSuccess("Page_Member_Account", "Account_" + scene + "_URL");
                    UrlParam param = new UrlParam();
                    param.scene = scene;
                    param.url = data.h5Url;
                    param.site = DataProviderFactory.getDataProvider().getSite();
                    ServiceFactory.getService(NavigatorService.class).openWebViewPage(tmpContext,
                            param);
                }

            }

            @Override
            public void onSystemError(RpcResponse response) {
                AppMonitorAdapter.commitFail("Page_Member_Account", "Account_" + scene + "_URL", "0", "");
            }

            @Override
            public void onError(RpcResponse response) {
                AppMonitorAdapter.commitFail("Page_Member_Account", "Account_" + scene + "_URL", "0", "");
            }
        });
    }

    /**
     * 跳转到登录状态下身份验证
     */
    public static void navToIVByScene(final Context context, final String scene, final int site, final Bundle bundle) {
        // param is final so the background task can fill in deviceTokenKey later; userId is always
        // the current login user.
        final VerifyParam param = new VerifyParam();
        param.fromSite = site;
        param.actionType = scene;
        param.userId = Login.getUserId();

        // The device token key is looked up in doInBackground and passed as the result to
        // onPostExecute, which only then starts the verification RPC with it.
        new CoordinatorWrapper<>().execute(new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return fetchDeviceTokenKey(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                requestIdentityVerification((String) result);
            }

            protected String fetchDeviceTokenKey(Object[] params) {
                return Login.getDeviceTokenKey(Login.getUserId());
            }

            protected void requestIdentityVerification(String deviceTokenKey) {
                param.deviceTokenKey = deviceTokenKey;
                VerifyServiceImpl.getInstance().getIdentityVerificationUrl(param,
                        new RpcRequestCallback() {

                            @Override
                            public void onSuccess(RpcResponse response) {
                                GetVerifyUrlResponse result = (GetVerifyUrlResponse) response;
                                if (result != null && result.returnValue != null) {

                                    // A non-empty token means verification is already done:
                                    // success is broadcast with the token and the scene, and no
                                    // page is opened. Otherwise the returned URL is opened as the
                                    // verification page.
                                    String token = ((GetVerifyUrlReturnData) result.returnValue).token;
                                    if (!TextUtils.isEmpty(token)) {
                                        // 返回token，无需要再次进入IV页面
                                        HashMap<String, String> data = new HashMap<>();
                                        data.put("token", token);
                                        data.put("scene", scene);
                                        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_SUCCESS, false, 0, "", data);
                                    } else {
                                        // 进入IV页面
                                        String url = ((GetVerifyUrlReturnData) result.returnValue).url;
                                        UrlParam param = new UrlParam();
                                        param.ivScene = scene;
                                        param.url = url;
                                        if (bundle != null) {
                                            // The skip button shows only if the caller's Bundle
                                            // asks for it; with no Bundle or no key it stays
                                            // hidden.
                                            param.showSkipButton = bundle.getBoolean("showSkipButton", false);
                                        }
                                        LoginController.getInstance().openUrl(context, param);
                                    }
                                } else {
                                    // A null response or an empty returnValue is reported like an
                                    // RPC error.
                                    sendIdentityVerificationFailure(response);
                                }
                            }

                            @Override
                            public void onSystemError(RpcResponse response) {
                                sendIdentityVerificationFailure(response);
                            }

                            @Override
                            public void onError(RpcResponse response) {
                                sendIdentityVerificationFailure(response);
                            }
                        });

            }

            private void sendIdentityVerificationFailure(RpcResponse response) {
                // Without a response the failure is broadcast with code 1100 and an empty message;
                // otherwise the server's code and message are used.
                int errorCode = 1100;
                String errorMsg = "";
                if (response != null) {
                    errorCode = response.code;
                    errorMsg = response.message;
                }

                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, errorCode, errorMsg, null);
            }

        });

    }

    /**
     * Reports every failure as NOTIFY_IV_FAIL with its own code: -3 empty scene, -2 empty userId,
     * -1 null response, -4 missing URL, or the server code. Unlike navToIVByScene, it uses the
     * given userId instead of the logged-in one and reads the device token key on the calling
     * thread.
     */
    public static void navToIVWithUserId(final Context context, final String scene, final int site, final String userId) {
        if (TextUtils.isEmpty(scene)) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -3, "INVALID_SCENE", null);
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -2, "INVALID_USERID", null);
            return;
        }
        VerifyParam param = new VerifyParam();
        param.fromSite = site;
        param.userId = userId;
        param.actionType = scene;
        param.deviceTokenKey = Login.getDeviceTokenKey(userId);
        VerifyServiceImpl.getInstance().getNonLoginVerfiyUrl(param, new RpcRequestCallback() {

            @Override
            public void onSystemError(RpcResponse response) {
                // System errors share onError's handling, so both null and non-null responses are
                // reported the same way.
                onError(response);
            }

            @Override
            public void onSuccess(RpcResponse response) {
                if (response == null) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -1, "RET_NULL", null);
                    return;
                }
                // Only code 3000 counts as success. For example, a response with code 3001 is
                // broadcast as a failure with that code and its message before its return value is
                // read.
                if (response.code != 3000) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, response.code, response.message, null);
                    return;
                }
                GetVerifyUrlResponse result = (GetVerifyUrlResponse) response;
                if (result == null || result.returnValue == null
                        || TextUtils.isEmpty(((GetVerifyUrlReturnData) result.returnValue).url)) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -4, "INVALID_RETURNVALUE", null);
                    return;
                }
                UrlParam param = new UrlParam();
                param.ivScene = scene;
                param.url = ((GetVerifyUrlReturnData) result.returnValue).url;
                // The userid is carried into the page parameters along with the scene and URL.
                param.userid = userId;
                LoginController.getInstance().openUrl(context, param);
            }

            @Override
            public void onError(RpcResponse response) {
                if (response == null) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -1, "RET_NULL", null);
                    return;
                }
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, response.code, response.message, null);
            }
        });
    }

    public static void navByScheme(final String vistScheme, final String targetScheme
            , final String targetPackageName, final String action, final CommonCallback callback) {
        final String ssoScheme = "hap://app/" + targetScheme + "/SsoLoginMid?visa=8617ab96f88d12c0";
        UserLoginServiceImpl.getInstance().applyAuthToken(vistScheme, ssoScheme, Login.getUserId(), new RpcRequestCallback() {
            @Override
            public void onSystemError(RpcResponse response) {
                // Both error callbacks start from UNKNOWN_ERROR with "unknown error" and take the
                // server's code and message when a response exists; a null callback makes any
                // outcome silent.
                if (callback != null) {
                    int errorCode = UNKNOWN_ERROR;
                    String errorMsg = "unknown error";
                    if (response != null) {
                        errorCode = response.code;
                        errorMsg = response.message;
                    }
                    callback.onFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(RpcResponse response) {
                if (response != null) {
                    ApplySsoTokenResponseData data = (ApplySsoTokenResponseData) response;
                    Intent intent = new Intent();
                    SSOMasterParam param = new SSOMasterParam();
                    param.appKey = DataProviderFactory.getDataProvider().getAppkey();
                    // ssoToken, t and userId are set before signing, and the same values are
                    // written into the link, so the signature covers what the target app receives.
                    param.ssoToken = (String) data.returnValue;
                    param.t = System.currentTimeMillis();
                    param.userId = Login.getUserId();
                    param.ssoVersion = "quickapp_1";

                    try {
                        // If signing throws, the flow stops with UNKNOWN_ERROR "sign failed" and
                        // nothing is launched.
                        param.sign = SecurityGuardManagerWraper.sign(param.appKey, param.toMap(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(UNKNOWN_ERROR, "sign failed");
                        }
                        return;
                    }
                    String sb = ssoScheme + "&resultCode=500" +
                            "&ssoToken=" + (String) data.returnValue +
                            "&sourceAppKey=" + param.appKey +
                            "&ssoVersion=" + param.ssoVersion +
                            "&masterT=" + param.t +
                            "&userId=" + param.userId +
                            "&sign=" + param.sign +
                            "&targetPage=" + Uri.encode(targetPackageName);
                    intent.setData(Uri.parse(sb));
                    // An empty action falls back to ACTION_VIEW, so a plain link-open intent is
                    // resolved.
                    if (!TextUtils.isEmpty(action)) {
                        intent.setAction(action);
                    } else {
                        intent.setAction(Intent.ACTION_VIEW);
                    }
                    // Only activities that can handle this exact link and action are candidates.
                    List<ResolveInfo> infos = DataProviderFactory.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);

                    ResolveInfo resolveInfo = null;
                    if (infos != null) {
                        for (ResolveInfo info : infos) {
                            String packageName = info.activityInfo.packageName;
                            MD5Util.getApkPublicKeyDigest(packageName);
                            String workFlowSing = OrangeConfig.getInstance().getConfig("login4android", "support_mini_program", "");

                            // without a config the first match is used, otherwise the package must be enabled in it
                            if (!TextUtils.isEmpty(workFlowSing)) {
                                try {
                                    JSONObject jsonObject = JSON.parseObject(workFlowSing);
                                    if (jsonObject.getBoolean(packageName)) {
                                        resolveInfo = info;
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            } else {
                                resolveInfo = info;
                                break;
                            }
                        }
                    }

                    if (resolveInfo != null) {
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context, not from an Activity. setPackage pins the
                        // intent to the chosen app.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage(resolveInfo.activityInfo.packageName);
                        try {
                            DataProviderFactory.getApplicationContext().startActivity(intent);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(UNKNOWN_ERROR, "start activity failed");
                            }
                        }
                    } else {
                        if (callback != null) {
                            // If no candidate matches, or the config enables none of them, the
                            // caller gets UNKNOWN_SCHEME.
                            callback.onFail(UNKNOWN_SCHEME, "can't find packageName");
                        }
                    }
                } else if (callback != null) {
                    callback.onFail(UNKNOWN_ERROR, "unknown error");
                }
            }

            @Override
            public void onError(RpcResponse response) {
                if (callback != null) {
                    int errorCode = UNKNOWN_ERROR;
                    String errorMsg = "unknown error";
                    if (response != null) {
                        errorCode = response.code;
                        errorMsg = response.message;
                    }
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

}
