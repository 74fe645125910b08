/*
 * Sets up the Twitter SDK with an app key and secret, runs Twitter's authorization flow from an
 * Activity, and turns the resulting session into an SNSSignInAccount for the shared sign-in
 * listener. create stores the key and secret in static fields, then constructs the helper; its
 * field initializer builds the auth config from them, and its constructor registers the SDK core
 * with Fabric and prepares one reusable callback. signIn (called directly, through a Fragment, or
 * through auth, which first sets the listener) hands the Activity and that callback to a lazily
 * built auth client. The host must forward onActivityResult so the client can finish and invoke
 * the callback.
 */
package com.taobao.android.sns4android.twitter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.alibaba.fastjson.JSON;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Query;

public class TwitterSignInHelper extends SNSSignInAbstractHelper {

    public static final String TAG = "login.TwitterSignInHelper";

    private static final String SNS_TYPE = "Twitter";
    /**
     * Static so that create can set them before the constructor runs; the callback reads them when
     * it fires, so a later create call changes the values an earlier instance reports.
     */
    private static String mAppId;
    private static String mAppSecret;
    private boolean isBindMode = false;
    /**
     * Runs during construction, after create has assigned mAppId and mAppSecret and before the
     * constructor body passes this config to TwitterCore.
     */
    TwitterAuthConfig authConfig =
            new TwitterAuthConfig(mAppId, mAppSecret);
    /**
     * Volatile so the double-checked locking in getTwitterAuthClient publishes a fully built
     * client to other threads.
     */
    volatile TwitterAuthClient mAuthClient;
    volatile MyTwitterApiClient mApiClient;
    private Callback<TwitterSession> mCallback;

    private TwitterSignInHelper() {
        Fabric.with(DataProviderFactory.getApplicationContext(),
                new TwitterCore(authConfig));
        mCallback = new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Map<String, String> map = new HashMap<String, String>();
                // The "T" tracking event is sent before the listener and session are checked, so a
                // missing session still counts as a successful result in tracking.
                map.put("result", "T");
                UserTrackAdapter.sendUT("ICBU_Page_Extent_Twitter","GetAuthKey_Result",map);
                if (snsSignInListener != null) {
                    // A result without session data goes to the error path with code -1 instead of
                    // reaching onSucceed.
                    if (result.data == null) {
                        onFailure(new TwitterException("AccessToken is null!"));
                        return;
                    }
                    SNSSignInAccount snsSignInAccount = new SNSSignInAccount();
                    TwitterAuthToken authToken = result.data.getAuthToken();
                    // The account token is the JSON form of TokenModel, bundling the app's
                    // consumer key and secret with this user's token and secret in one string.
                    TokenModel tokenModel = new TokenModel();
                    tokenModel.consumerKey = mAppId;
                    tokenModel.consumerSecret = mAppSecret;
                    tokenModel.authToken = authToken.token;
                    tokenModel.authSecret = authToken.secret;
                    snsSignInAccount.token = JSON.toJSONString(tokenModel);
                    snsSignInAccount.snsType = SNS_TYPE;
                    // Concatenating with an empty string turns the numeric user id into its
                    // decimal text.
                    snsSignInAccount.userId = "" + result.data.getUserId();
                    snsSignInListener.onSucceed(snsSignInAccount);
                }
            }

            @Override
            public void failure(TwitterException e) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("result", "F");
                // Unlike the success event, the failure event also carries the exception message.
                UserTrackAdapter.sendUT("ICBU_Page_Extent_Twitter","GetAuthKey_Result",e.getMessage(),map);
                onFailure(e);
            }
        };

    }

    @Override
    public void setBindMode(boolean bindMode) {
        isBindMode = bindMode;
    }

    @Override
    public void signOut(Fragment fragment) {

    }

    @Override
    public void signOut(Activity activity) {

    }

    public static TwitterSignInHelper create(String appId, String appSecret) {
        mAppId = appId;
        mAppSecret = appSecret;
        return new TwitterSignInHelper();
    }

    /**
     * Every callback error maps to code -1; a null exception yields the message "exception", and
     * nothing happens when no listener is set.
     */
    private void onFailure(TwitterException e) {
        if (snsSignInListener != null) {
            snsSignInListener.onError(SNS_TYPE, -1, e == null ? "exception" : e.getMessage());
        }
    }

    /**
     * Lazily creates one client per helper; the lock is on the class, so concurrent first calls on
     * any instance serialize here.
     */
    TwitterAuthClient getTwitterAuthClient() {
        if (mAuthClient == null) {
            synchronized (TwitterSignInHelper.class) {
                if (mAuthClient == null) {
                    mAuthClient = new TwitterAuthClient();
                }
            }
        }
        return mAuthClient;
    }

    @Override
    public void signIn(Activity activity) {
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Twitter", "Btn_Login");
        // The Btn_Login event has already been sent, so a null activity is still tracked as a
        // click before the error is reported.
        if (activity == null) {
            if (snsSignInListener != null) {
                snsSignInListener.onError(SNS_TYPE, -1, "empty fragment or activity");
            }
            return;
        }
        getTwitterAuthClient().authorize(activity, mCallback);
    }

    @Override
    public void signIn(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            if (snsSignInListener != null) {
                snsSignInListener.onError(SNS_TYPE, -1, "empty fragment or activity");
            }
            return;
        }
        // Delegates to the Activity overload, which sends the tracking event and starts
        // authorization.
        signIn(fragment.getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the auth client's own request code are forwarded; any other
        // activity result is ignored here.
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void auth(Activity activity, SNSSignInListener listener) {
        // The listener is replaced before signing in, so this authorization's success or error
        // goes to the caller of auth.
        snsSignInListener = listener;
        signIn(activity);
    }

    /**
     * Custom TwitterApiClient
     */
    static class MyTwitterApiClient extends TwitterApiClient {
        /**
         * Binds the API client to the signed-in session; getAccountService builds the service
         * interface below through getService.
         */
        MyTwitterApiClient(TwitterSession session) {
            super(session);
        }

        public AccountService getAccountService() {
            return getService(AccountService.class);
        }

        interface AccountService {

            /**
             * Calls verify_credentials with the three query flags; the method returns nothing and
             * delivers the User asynchronously to the callback.
             */
            @GET("/1.1/account/verify_credentials.json")
            void verifyCredentials(
                    @Query("include_entities") Boolean include_entities,
                    @Query("skip_status") Boolean skip_status,
                    @Query("include_email") Boolean include_email,
                    Callback<User> cb);
        }
    }
}
