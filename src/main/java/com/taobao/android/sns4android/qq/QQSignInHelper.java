/*
 * Signs in with the Tencent QQ SDK and turns its result into an SNSSignInAccount for the listener.
 * create sets a static app id and SDK instance that all helpers share. auth stores the listener
 * and calls signIn, which checks the network and SDK, clears any valid session and starts login
 * with a fresh QQLoginListener. The host must forward onActivityResult so the SDK can deliver the
 * outcome to that listener. Its onComplete parses access_token and openid from the JSON response,
 * while onError and onCancel report failure or cancellation. Apart from a null response, each
 * outcome also sends a GetAuthKey_Result tracking event.
 */
package com.taobao.android.sns4android.qq;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.utils.NetworkUtil;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.google.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QQSignInHelper extends SNSSignInAbstractHelper {

    public static String SNS_TYPE = "qq";
    private static final String TAG = "login.QQ";

    /**
     * Shared by all instances; create replaces it, and signIn reports error -2 while it is null.
     */
    private static Tencent mTencent;
    private static String mAppId;
    /**
     * Created anew in each signIn and handed to onActivityResultData, so QQ results reach the
     * listener of the latest login.
     */
    private QQLoginListener mListener;
    private boolean isBindMode = false;
    @Override
    public void setBindMode(boolean bindMode) {
        isBindMode = bindMode;
    }
    private QQSignInHelper() {}

    /**
     * Every call replaces the static app id and SDK instance and returns a new helper. If
     * createInstance throws, the throwable is printed and mTencent keeps its earlier value, which
     * is null on the first call.
     */
    public static QQSignInHelper create(String appId,String callbackUrl) {

        mAppId = appId;
        try {
            mTencent = Tencent.createInstance(mAppId, DataProviderFactory.getApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new QQSignInHelper();
    }

    @Override
    public void signIn(Activity activity) {
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_QQ","Btn_Login");

        // Checks run in order: network first (error -1), then a missing SDK instance (error -2);
        // either one stops the login.
        if (!NetworkUtil.isNetworkConnected()) {
            if (snsSignInListener != null) {
                snsSignInListener.onError(SNS_TYPE, -1, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error));
            }
            return;
        }
        if (mTencent == null) {
            if (snsSignInListener != null) {
                snsSignInListener.onError(SNS_TYPE, -2, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
            }
            return;
        }
        mListener = new QQLoginListener();
        // A session that is still valid is cleared first, so every call starts a login with a callback.
        if (mTencent.isSessionValid()) {
            mTencent.logout(DataProviderFactory.getApplicationContext());
        }
        // The "all" scope string is passed to login as it stands; the listener receives the
        // outcome once onActivityResult forwards the data.
        mTencent.login(activity, "all", mListener);
    }

    @Override
    public void signIn(Fragment fragment) {

        // A null fragment, or one not attached to an activity, returns without any callback.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        signIn(fragment.getActivity());
   }

    @Override
    public void signOut(Activity activity) {
        // Both signOut variants do the same thing: they log out through the application context
        // when the SDK instance exists.
        if (mTencent != null) {
            mTencent.logout(DataProviderFactory.getApplicationContext());
        }
    }

    @Override
    public void signOut(Fragment fragment) {

        if (mTencent != null) {
            mTencent.logout(DataProviderFactory.getApplicationContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code of the QQ login activity
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
    }

    @Override
    public void auth(Activity activity, SNSSignInListener listener) {


        // Stores the listener used by QQLoginListener and errorBack, then starts the login.
        snsSignInListener = listener;
        signIn(activity);
    }

    /**
     * Sends a failed tracking event and reports error -1 with the platform auth failure message;
     * used for JSON parse failures and SDK errors.
     */
    private void errorBack(){

        Map<String, String> lineLoginInfo = new HashMap<>();
        lineLoginInfo.put("result", "F");
        UserTrackAdapter.sendUT("ICBU_Page_Extent_QQ", "GetAuthKey_Result", lineLoginInfo);

       if (snsSignInListener != null) {
            snsSignInListener.onError(SNS_TYPE, -1, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
        }
    }

    private class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // A null response returns with no tracking event and no listener callback.
            if (response == null) {
                return;
            }
            String temp = response.toString();
            try {


                // The success event is sent before the JSON is parsed, so a response that fails to
                // parse sends "T" and then "F" through errorBack.
                Map<String, String> lineLoginInfo = new HashMap<>();
                lineLoginInfo.put("result", "T");
                UserTrackAdapter.sendUT("ICBU_Page_Extent_QQ", "GetAuthKey_Result", lineLoginInfo);

                JSONObject result = new JSONObject(temp);
                // optString returns an empty string for a missing key, so a JSON object without
                // access_token or openid still reaches onSucceed with empty values.
                String token = result.optString("access_token");
                String openId =result.optString("openid");
                if (snsSignInListener != null) {
                    SNSSignInAccount account = new SNSSignInAccount();
                    account.token = token;
                    account.userId = openId;
                    account.snsType = SNS_TYPE;
                    snsSignInListener.onSucceed(account);
                }
            } catch (JSONException e) {
                errorBack();
            }
        }

        @Override
        public void onError(UiError uiError) {


            errorBack();
        }

        @Override
        public void onCancel() {
            // A cancel sends the same failed event as an error, but calls onCancel instead of
            // onError.
            Map<String, String> lineLoginInfo = new HashMap<>();
            lineLoginInfo.put("result", "F");
            UserTrackAdapter.sendUT("ICBU_Page_Extent_QQ", "GetAuthKey_Result", lineLoginInfo);
            if (snsSignInListener != null) {
                snsSignInListener.onCancel(SNS_TYPE);
            }
        }
    }
}
