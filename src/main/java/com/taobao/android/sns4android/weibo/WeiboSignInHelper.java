/*
 * Runs Weibo OAuth through the Weibo SDK's SsoHandler and reports tokens to a sign-in listener.
 * create installs the SDK with the app id, callback URL and requested scope, all kept in static
 * fields. signIn or auth then builds a new SsoHandler, stores it statically and starts authorize.
 * The host activity must forward its result to onActivityResult so that the same handler can
 * finish. signIn reports through TokenAuthListener, which also sends a T or F tracking event,
 * while auth reports through its own inline listener.
 */
package com.taobao.android.sns4android.weibo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.google.R;
import com.taobao.login4android.thread.LoginThreadHelper;

import java.util.HashMap;
import java.util.Map;

public class WeiboSignInHelper extends SNSSignInAbstractHelper {

    public static final String TAG = "login.weibo";
    private static String mAppId;
    private static String mCallback;
    public static String SNS_TYPE = "weibo";
    private boolean isBindMode = false;

    private static String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";

    /**
     * Shared across instances; onActivityResult forwards only to the handler most recently created
     * by signIn or auth.
     */
    private static  SsoHandler mSsoHandler;

    private WeiboSignInHelper(){

    }

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }

    /**
     * Each call reinstalls the SDK with AuthInfo built from the given app id, callback URL and
     * SCOPE, and returns a new helper, so the settings from the last call are the ones in force.
     */
    public static WeiboSignInHelper create(String appId, String key, String callbackURL) {
        mAppId = appId;
        mCallback = callbackURL;
        // 初始化微博的 SDK
        WbSdk.install(DataProviderFactory.getApplicationContext(),
                new AuthInfo(DataProviderFactory.getApplicationContext(), mAppId, mCallback, SCOPE));

        return new WeiboSignInHelper();
    }

    @Override
    public void signIn(Activity activity) {
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Weibo", "Btn_Login");
        if( activity != null) {
            mSsoHandler = new SsoHandler(activity);
            mSsoHandler.authorize(new TokenAuthListener());
        }
    }

    @Override
    public void signIn(Fragment fragment) {
        // Delegates only when the fragment is attached to an activity; otherwise nothing is sent
        // and no listener is called.
        if(fragment != null && fragment.getActivity() != null){
            signIn(fragment.getActivity());
        }
    }

    @Override
    public void signOut(Activity activity) {
    }

    @Override
    public void signOut(Fragment fragment) {

    }

    /**
     * Sends one tracking event whose result parameter is T for a valid token, or F for a cancel or
     * failure.
     */
    private void resultUT(String result){
        Map<String, String> map = new HashMap<String, String>();//上传参数的集合
        map.put("result", result);
        UserTrackAdapter.sendUT("ICBU_Page_Extent_Alipay", "GetAuthKey_Result", map);
    }

    /**
     * Reports failure with code -1 and a localized message from resources instead of the SDK's own
     * error text.
     */
    private void errorBack() {
        resultUT("F");
        if (snsSignInListener != null) {
            snsSignInListener.onError(
                    SNS_TYPE, -1, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
        }
    }

    /**
     * Listener used by signIn; it reports to the inherited snsSignInListener field and makes no
     * listener call when that field is null.
     */
    private class TokenAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
            // 注意需要在UI线程里面操作
            LoginThreadHelper.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Oauth2AccessToken accessToken = oauth2AccessToken;
                    // An invalid session ends here with no tracking event and no listener call, so
                    // the caller hears nothing back.
                    if (accessToken.isSessionValid()) {
                        resultUT("T");
                        SNSSignInAccount snsSignInAccount = new SNSSignInAccount();
                        snsSignInAccount.token = accessToken.getToken();
                        snsSignInAccount.snsType = SNS_TYPE;
                        if (snsSignInListener != null) {
                            snsSignInListener.onSucceed(snsSignInAccount);
                        }
                        Log.e(TAG, "weibo token received");
                    }
                }
            });
        }

        @Override
        public void cancel() {
            // A cancel counts as a failed result for tracking, but it reaches the listener as
            // onCancel, not onError.
            resultUT("F");
            if (snsSignInListener != null) {
                snsSignInListener.onCancel(SNS_TYPE);
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            errorBack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing if no sign-in has started; the handler must receive the result of the
        // request it launched for authorize to complete.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void auth(Activity activity, final SNSSignInListener listener) {
        // A null activity starts nothing and never calls the listener.
        if( activity != null) {
            /**
             * 第1步：初始化授权助手，并且授权
             */
            mSsoHandler = new SsoHandler(activity);
            // Success goes to the listener argument and also carries the user id, while cancel and
            // failure go to the snsSignInListener field, which this method does not set; no
            // tracking events are sent on this path.
            mSsoHandler.authorize(new WbAuthListener() {//登录
                @Override
                public void onSuccess(final Oauth2AccessToken accessToken) {
                    LoginThreadHelper.runOnUIThread(new Runnable() {//注意需要在UI线程里面操作
                        @Override
                        public void run() {
                            if (accessToken != null && accessToken.isSessionValid()) {
                                SNSSignInAccount snsSignInAccount = new SNSSignInAccount();
                                snsSignInAccount.token = accessToken.getToken();
                                snsSignInAccount.userId = accessToken.getUid();
                                snsSignInAccount.snsType = SNS_TYPE;
                                if (listener != null) {
                                    listener.onSucceed(snsSignInAccount);
                                }
                            }
                        }
                    });
                }

                @Override
                public void cancel() {
                    if (snsSignInListener != null) {
                        snsSignInListener.onCancel(SNS_TYPE);
                    }
                }

                @Override
                public void onFailure(WbConnectErrorMessage errorMessage) {
                    // Unlike errorBack, this passes the SDK's own error text, still with code -1.
                    if (snsSignInListener != null) {
                        snsSignInListener.onError(
                                SNS_TYPE, -1, errorMessage.getErrorMessage());
                    }
                }
            });
        }
    }

}
