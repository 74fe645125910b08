/*
 * Holds static, volatile state shared by a social sign-in flow and turns an activity result into
 * an AuthCallback outcome. Only results for OPEN_TAOBAO are handled, and only when loginCallback
 * was set before the result arrives.
 */
package com.taobao.android.sns4android.bind;

import android.app.Activity;
import android.content.Intent;

import com.ali.user.mobile.model.SNSSignInAccount;
import com.taobao.android.sns4android.AuthCallback;

import java.lang.ref.WeakReference;

public class SNSBindContext {

    public static volatile Object sBindCallback;

    public static volatile Object loginCallback;

    /**
     * Weakly held so this field does not keep the activity alive.
     */
    public static volatile WeakReference<Activity> activity;

    public static void setActivity(Activity _activity) {
        activity = new WeakReference<Activity>(_activity);
    }

    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {

        // The cast throws ClassCastException if the field holds an object that is not an
        // AuthCallback.
        AuthCallback loginCallback = (AuthCallback)SNSBindContext.loginCallback;
        if(requestCode == AuthMiddleActivity.OPEN_TAOBAO && loginCallback != null) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (loginCallback != null) {
                    SNSSignInAccount account = new SNSSignInAccount();
                    // The token is null if the "result" extra is absent.
                    account.token = data.getStringExtra("result");
                    loginCallback.onSuccess(account);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {

                // Cancel gives 1007; any other result, including RESULT_OK with null data, falls
                // through to 1008.
                onLoginFailure("E_TB_LOGIN_CANCEL", loginCallback, 1007);
            } else {
                onLoginFailure("E_TB_LOGIN_FAILURE", loginCallback, 1008);
            }
        }
    }

    private static void onLoginFailure(String failure, AuthCallback callBack, int code) {
        if (callBack != null) {
            callBack.onFail(code, failure);
        }
    }


}
