/*
 * Drives VK sign-in through VKSdk behind the shared sign-in helper interface. auth stores the
 * listener and calls signIn, which logs out any earlier session and starts VKSdk.login. The
 * hosting screen must then pass its activity result to onActivityResult, where VKSdk's callback
 * either turns the token into an SNSSignInAccount for the listener or reports the error code and
 * message.
 */
package com.taobao.android.sns4android.vk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ali.user.mobile.model.SNSSignInAccount;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

public class VKSignInHelper extends SNSSignInAbstractHelper {

    private static VKSignInHelper mLineSignInHelper;
    private boolean isBindMode = false;
    private static final String SNS_TYPE = "VK";

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }

    /**
     * Builds one shared instance on first use; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized VKSignInHelper create(){
        if(mLineSignInHelper == null){
            mLineSignInHelper = new VKSignInHelper();
        }
        return  mLineSignInHelper;
    }

    @Override
    public void signIn(Activity activity) {
        // Logging out first makes each sign-in start a fresh VK login instead of reusing a stored
        // session.
        signOut(activity);

        VKSdk.login(activity, new String[0]);

    }

    @Override
    public void signIn(Fragment fragment) {
        signOut(fragment);

        // A null fragment still triggers the logout above but starts no login.
        if( fragment != null) {
            VKSdk.login(fragment.getActivity(), new String[0]);
        }
    }

    @Override
    public void signOut(Activity activity) {
        VKSdk.logout();
    }

    @Override
    public void signOut(Fragment fragment) {
        VKSdk.logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {

            @Override
            public void onResult(VKAccessToken response) {
                // A null token or no registered listener drops the result silently; email and
                // access token are copied as VKSdk supplies them, tagged with the VK type.
                if( response != null && snsSignInListener != null){

                    SNSSignInAccount snsSignInAccount = new SNSSignInAccount();
                    snsSignInAccount.email = response.email;
                    snsSignInAccount.token = response.accessToken;
                    snsSignInAccount.snsType = SNS_TYPE;
                    snsSignInListener.onSucceed(snsSignInAccount);
                }
            }

            @Override
            public void onError(VKError error) {
                if( error != null && snsSignInListener != null) {
                    snsSignInListener.onError(SNS_TYPE, error.errorCode, error.errorMessage);
                }
            }
        });
    }

    @Override
    public void auth(Activity activity, SNSSignInListener listener) {
        snsSignInListener = listener;
        signIn(activity);
    }
}
