/*
 * Wires Facebook and Instagram login rows inside a given view and reports credentials to the
 * owning fragment when it implements LoginCallback, with source 1 for Facebook and 2 for
 * Instagram. Facebook goes through a LoginButton that the row clicks for it, with SDK results
 * routed through a CallbackManager. Instagram starts InstagramLoginActivity for a result. The
 * fragment has to forward its onActivityResult here, because both the Instagram result and the
 * Facebook SDK callback depend on it.
 */
package com.sc.lazada.platform.login.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.sc.lazada.common.ui.share.instagram.InstagramLoginActivity;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.platform.AppResources;

import java.util.Arrays;

public class ThirdPartyLoginManager {

    private static String TAG = "ThirdPartyLogin";
    private Fragment fragment;
    /**
     * Taken from the fragment in the constructor and used only as the Intent context for
     * Instagram. Fragment.getActivity() returns null if the fragment is not attached at that
     * moment.
     */
    private Activity activity;
    /**
     * Created on the first bindLoginButtons and kept, so every bound view and onActivityResult
     * share one manager.
     */
    private CallbackManager callbackManager;
    /**
     * Request code of the Instagram activity, matched in onActivityResult to tell its result apart
     * from Facebook's.
     */
    private static final int REQUEST_CODE_INSTAGRAM_LOGIN = 100;


    public interface LoginCallback {
        /**
         * @param token  1、facebook返回的是token
         *               2、instagram返回的是token
         * @param user   1、facebook返回的是userId
         *               2、instagram返回的是user
         * @param source 1、facebook 2、instagram
         */
        public void onThirdPartyLogin(String token, String user, int source);
    }

    public ThirdPartyLoginManager(Fragment fragment) {
        this.fragment = fragment;
        // The activity is read once here, so the fragment must already be attached when this
        // manager is built.
        activity = fragment.getActivity();
    }

    /**
     * @param fragmentView
     * @param extraClickListener 除facebook，instagram按钮点击事件意外的其它操作
     */
    public void bindLoginButtons(View fragmentView, View.OnClickListener extraClickListener) {
        //初始化facebook
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        final LoginButton loginButton = (LoginButton) fragmentView.findViewById(AppResources.Id.facebook_login_button);
        // Only the email read permission is requested.
        loginButton.setReadPermissions(Arrays.asList("email"));
        // Binding the fragment makes the SDK start its login from the fragment, so the result
        // arrives at the fragment's onActivityResult.
        loginButton.setFragment(fragment);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A fresh SDK login only logs here. onThirdPartyLogin is called from the row
                // click, and only when a current token already exists.
                LazadaLog.info(TAG, "facebook login success " + loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                LazadaLog.info(TAG, "facebook login cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                LazadaLog.info(TAG, "facebook login exception");
            }
        });
        ((LinearLayout) fragmentView.findViewById(AppResources.Id.facebook_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // A token counts as logged in only if it exists and has not expired.
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if (isLoggedIn) {
                    //app已登陆，执行登陆点击事件
                    if (fragment instanceof LoginCallback) {
                        ((LoginCallback) fragment).onThirdPartyLogin(accessToken.getToken(), accessToken.getUserId(), 1);
                    }
                } else {
                    // Without a valid token, the row starts the SDK login by clicking the
                    // LoginButton, whose outcome reaches only the registered FacebookCallback.
                    loginButton.performClick();
                }

                //执行额外注册的点击事件
                if (null != extraClickListener) {
                    // The extra listener runs in both branches, after the login action has been
                    // started.
                    extraClickListener.onClick(v);
                }
            }
        });

        //Instagram授权
        ((LinearLayout) fragmentView.findViewById(AppResources.Id.insta_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InstagramLoginActivity.class);
                // Started from the fragment so that the result comes back to the fragment's
                // onActivityResult, which must call the method below.
                fragment.startActivityForResult(intent, REQUEST_CODE_INSTAGRAM_LOGIN);

                //执行额外注册的点击事件
                if (null != extraClickListener) {
                    extraClickListener.onClick(v);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Instagram code is checked first, and every other request code is handed to the
        // Facebook CallbackManager.
        if (requestCode == REQUEST_CODE_INSTAGRAM_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                // The "token" and "user" extras are passed to the callback exactly as received.
                String token = data.getStringExtra("token");
                String user = data.getStringExtra("user");
                LazadaLog.info("instagram login success, user " + user);
                if (fragment instanceof LoginCallback) {
                    ((LoginCallback) fragment).onThirdPartyLogin(token, user, 2);
                }
            } else {
                String error = null;
                if (null != data) {
                    // data can be null, for example when the activity is cancelled, and then the
                    // logged reason stays null.
                    error = data.getStringExtra("error_reason");
                }
                LazadaLog.info("instagram login fail " + error);
            }
        } else if (null != callbackManager) {
            // callbackManager is null until bindLoginButtons has run. Before that, non-Instagram
            // results are dropped.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
