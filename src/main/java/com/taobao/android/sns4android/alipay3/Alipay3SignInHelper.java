/*
 * Runs Alipay authorization for social sign-in. SNSBusiness first fetches a signed auth string
 * from the server, and the Alipay SDK AuthTask is run with it. An auth_code is then pulled from
 * the SDK result, and success, cancel or failure is reported to the listener. create stores the
 * config in static fields shared by every instance, so auth uses whichever config was passed to
 * the latest create call. Each outcome also sends a T or F tracking event. Sign-out and activity
 * results do nothing.
 */
package com.taobao.android.sns4android.alipay3;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.alipay.sdk.app.AuthTask;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.google.R;
import com.taobao.android.sns4android.rpc.SNSBusiness;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝3.0 授权
 */
public class Alipay3SignInHelper extends SNSSignInAbstractHelper {

    public static String SNS_TYPE    = "alipay";
    public static String TAG         = "login.alipay3";
    private boolean      isBindMode  = false;
    private static SNSConfig  mConfig;
    private static String mAppId; // 申请到的appId, 静态注册
    private static String mAppSecret; //appsecret
    private static String mPid;
    private static String mSignType;

    private Alipay3SignInHelper() {

    }

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }

    /**
     * Overwrites the shared static config each time it is called, then returns a fresh helper.
     */
    public static Alipay3SignInHelper create(SNSConfig config) {
        mAppId = config.app_id;
        mAppSecret = config.appsecret;
        mPid = config.pid;
        mSignType = config.sign_type;
        mConfig = config;

        return new Alipay3SignInHelper();
    }

    @Override
    public void signIn(Activity activity) {
        // Uses the listener held by the base class, which must be set beforehand for the result to
        // reach anyone.
        auth(activity,snsSignInListener);
    }

    @Override
    public void auth(final Activity activity, final SNSSignInListener signInListener) {
        // The click is tracked before any network call, so it is recorded even if the sign request
        // fails.
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Alipay","Btn_Login");
        final SNSBusiness snsBusiness = new SNSBusiness();
        snsBusiness.getAlipaySign(mConfig, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                // The RPC reply is treated as AlipaySignResonseData; its queryUrlArgs is the
                // signed string the Alipay SDK needs.
                AlipaySignResonseData data = (AlipaySignResonseData)rpcResponse;
                if (data != null && data.returnValue != null && !TextUtils.isEmpty(data.returnValue.queryUrlArgs)) {
                    String authInfo = data.returnValue.queryUrlArgs;
                    AuthTask authTask = new AuthTask(activity);
                    // This code reads only the resultStatus and result entries from the returned
                    // map.
                    Map<String,String> map = authTask.authV2(authInfo,true);
                    // Stays empty unless a well-formed auth_code pair is found, which sends the
                    // flow to the failure branch below.
                    String auth_code = "";
                    if (map != null) {
                        TLogAdapter.d(TAG,"resultStatus = " + map.get("resultStatus"));
                        String result = map.get("result");
                        TLogAdapter.d(TAG,"result empty = " + TextUtils.isEmpty(result));
                        if (!TextUtils.isEmpty(result)) {
                            // Example: "success=true&auth_code=abc&user_id=1" yields "abc".
                            // "auth_code=" splits to one element and is skipped, and a value
                            // containing "=" splits to three and is skipped too.
                            String[] splitResult = result.split("&");
                            if (splitResult != null) {
                                // auth code in splitResult
                                for (String s : splitResult) {
                                    String[] authResult = s.split("=");
                                    if (authResult != null && authResult.length == 2 && "auth_code".equals(authResult[0])) {
                                        auth_code = authResult[1];
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Cancel is checked first, so status 6001 reports onCancel even if an
                    // auth_code was parsed.
                    if (map != null && "6001".equals(map.get("resultStatus"))) {
                        // 6001代表用户主动取消
                        resultUT("F");
                        if (signInListener != null) {
                            signInListener.onCancel(SNS_TYPE);
                        }
                    } else if (!TextUtils.isEmpty(auth_code)) {
                        // success
                        SNSSignInAccount snsSignInAccount = new SNSSignInAccount();
                        // The auth code travels as the token, tagged with the Alipay type and the
                        // configured appId so the caller can exchange it.
                        snsSignInAccount.token = auth_code;
                        snsSignInAccount.snsType = SNS_TYPE;
                        snsSignInAccount.app_id = mAppId;
                        resultUT("T");
                        if (signInListener != null) {
                            signInListener.onSucceed(snsSignInAccount);
                        }
                    } else {
                        // failed
                        handleFail();
                    }
                } else {
                    // Reached when the reply is null, has no returnValue, or has empty
                    // queryUrlArgs.
                    handleFail();
                }
            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                handleFail();
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                handleFail();
            }



            // Failures are reported with code -1 and a localized auth-fail message, after tracking
            // result F.
            private void handleFail() {
                resultUT("F");
                if (signInListener != null) {
                    signInListener.onError(SNS_TYPE,
                                           -1,
                                           DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
                }
            }
        });
    }

    /**
     * Sends the GetAuthKey_Result event with result "T" for success, or "F" for cancel and
     * failure.
     */
    private void resultUT(String result) {
        Map<String,String> properties = new HashMap<>();
        properties.put("result",result);
        UserTrackAdapter.sendUT("ICBU_Page_Extent_Alipay","GetAuthKey_Result",properties);
    }

    @Override
    public void signIn(Fragment fragment) {
        // Does nothing when the fragment is null or not attached to an activity.
        if (fragment != null && fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            signIn(activity);
        }
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @Override
    public void signOut(Activity activity) {
        //nothing
    }

    @Override
    public void signOut(Fragment fragment) {
        //nothing
    }
}
