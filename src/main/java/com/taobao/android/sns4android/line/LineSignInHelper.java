/*
 * Signs in with the LINE SDK and reports the access token and LINE user id to the listener. create
 * returns one shared instance that holds the client id. auth stores the listener and calls signIn,
 * which checks the network and starts the LINE login activity for result. The host must pass its
 * onActivityResult through, so that the result with request code 9002 is read and mapped to
 * onSucceed, onCancel or onError, each with a GetAuthKey_Result tracking event.
 */
package com.taobao.android.sns4android.line;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.utils.NetworkUtil;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.google.R;

import java.util.HashMap;
import java.util.Map;

public class LineSignInHelper extends SNSSignInAbstractHelper {

    private static String SNS_TYPE = "Line";
    private static String TAG = "login.line";

    /**
     * Single shared instance, built on the first create call and returned by every later one.
     */
    private static LineSignInHelper mLineSignInHelper;

    /**
     * Client id passed to LineLoginApi.getLoginIntent; it stays fixed for the life of the shared
     * instance.
     */
    private String mClientID;
    private boolean isBindMode = false;
    @Override
    public void setBindMode(boolean bindMode) {
        isBindMode = bindMode;
    }
    /**
     * Request code of the LINE login activity; onActivityResult ignores any result that carries
     * another code.
     */
    private static final int REQUEST_CODE = 9002;

    private LineSignInHelper(String clientID){
        TLogAdapter.i(TAG,"clientID -> "+clientID);
        mClientID = clientID;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Later calls ignore
     * their clientID: create("a") then create("b") both return the instance holding "a".
     */
    public synchronized static LineSignInHelper create(String clientID){

        if(mLineSignInHelper == null){
            mLineSignInHelper = new LineSignInHelper(clientID);
        }
        return mLineSignInHelper;
    }

    @Override
    public void signIn(Activity activity) {
        // A null activity returns at once, with no listener callback.
        if (activity == null) {
            return;
        }

        // Without a network connection the listener gets error code -1, and no login screen is
        // started.
        if (!NetworkUtil.isNetworkConnected()) {
            if (snsSignInListener != null) {
                snsSignInListener.onError(SNS_TYPE, -1, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error));
            }
            return;
        }
        // Any exception while building or starting the login intent is only printed; the listener
        // then receives no callback.
        try {
            Intent loginIntent = LineLoginApi.getLoginIntent(activity, mClientID);
            activity.startActivityForResult(loginIntent, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signIn(Fragment fragment) {

        // Tracks the button click, then delegates to signIn(Activity), which does the null and
        // network checks.
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Line","Btn_Login");

        Activity activity = fragment.getActivity();
        signIn(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TLogAdapter.i(TAG,"onActivityResult,requestCode = "+requestCode + ", resultCode: "+resultCode+", data"+data );

        if (requestCode == REQUEST_CODE) {
            // LINE Login succeeds or failed
            LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(data);

            // SUCCESS reports the token and user id. CANCEL calls onCancel, and every other
            // response code reports error -2; both of these also send a failed tracking event.
            switch (loginResult.getResponseCode()) {
                case SUCCESS:
                    LineCredential lineCredential = loginResult.getLineCredential();
                    LineProfile lineProfile = loginResult.getLineProfile();

                    // The token string comes from the credential's access token object and the
                    // userId from the profile; both go into the account passed to onSucceed.
                    String access_token = lineCredential.getAccessToken().getAccessToken();
                    Map<String, String> lineLoginInfo = new HashMap<>();
                    lineLoginInfo.put("result", "T");
                    UserTrackAdapter.sendUT("ICBU_Page_Extent_Line", "GetAuthKey_Result", lineLoginInfo);

                    SNSSignInAccount account = new SNSSignInAccount();
                    account.token = access_token;
                    account.snsType = SNS_TYPE;
                    account.userId = lineProfile.getUserId();

                    if (snsSignInListener != null) {
                        snsSignInListener.onSucceed(account);
                    }
                    break;
                case CANCEL:
                    failUT();
                    /**
                     * CANCEL
                     */
                    if(snsSignInListener != null){
                        snsSignInListener.onCancel(SNS_TYPE);
                    }
                    break;
                default:
                    failUT();
                    /**
                     * 其他错误
                     */
                    if(snsSignInListener != null){
                        snsSignInListener.onError(SNS_TYPE,-2,
                                DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
                    }
                    break;
            }
        }
    }

    @Override
    public void auth(Activity activity, SNSSignInListener listener) {
        // Stores the listener that all later error, cancel and success callbacks use, then starts
        // the login; results come back through onActivityResult.
        snsSignInListener = listener;
        signIn(activity);
    }

    @Override
    public void signOut(Fragment fragment) {
    }

    @Override
    public void signOut(Activity activity) {
    }

    /**
     * Sends the GetAuthKey_Result event with result "F"; the success branch sends the same event
     * with "T".
     */
    private void failUT(){
        Map<String, String> lineLoginInfo = new HashMap<>();
        lineLoginInfo.put("result", "F");
        UserTrackAdapter.sendUT("ICBU_Page_Extent_Line", "GetAuthKey_Result", lineLoginInfo);
    }
}
