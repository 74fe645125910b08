/*
 * Base activity that layers Facebook SDK handling on AbsBaseActivity. It creates a CallbackManager
 * and forwards activity results to it, and it starts profile and access-token trackers in onCreate
 * that are stopped in onDestroy. A token change logs only whether the old and new tokens exist,
 * then refetches the Graph "me" profile and sets it as the SDK's current profile.
 */
package com.sc.lazada.common.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.Utility;
import com.sc.lazada.log.AppLog;

import org.json.JSONObject;

public abstract class AbsBaseFacebookShareActivity extends AbsBaseActivity {


    /**
     * Created in onCreate; it receives results only through onActivityResult below.
     */
    public CallbackManager callbackManager;
    private ProfileTracker profileTracker;
    private AccessTokenTracker tokenTracker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackManager = CallbackManager.Factory.create();
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                AppLog.debug("FacebookMgr", "profile changed, " + (oldProfile != null ? oldProfile.getName() : "null") + " -> " +
                        (newProfile != null ? newProfile.getName() : "null"));
            }
        };
        profileTracker.startTracking();

        tokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
                // token values are not logged, only whether they are present
                AppLog.debug("FacebookMgr", "accesstoken changed, " +
                        (oldAccessToken != null ? "<token>" : "null") + " -> " +
                        (newAccessToken != null ? "<token>" : "null"));
                fetchProfileForCurrentAccessToken();
            }
        };
        tokenTracker.startTracking();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Exceptions from SDK result handling are logged, not rethrown, so they cannot crash
            // the activity.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            AppLog.error("FacebookMgr", e);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both trackers before super.onDestroy(); if either is null, the exception is caught
        // and logged and super.onDestroy() still runs.
        try {
            profileTracker.stopTracking();
            profileTracker = null;
            tokenTracker.stopTracking();
            tokenTracker = null;
        } catch (Exception e) {
            AppLog.error("FacebookMgr", e);
        }
        super.onDestroy();
    }


    /**
     * Static, since it reads only the SDK's global current token and profile.
     */
    public static void fetchProfileForCurrentAccessToken() {
        AppLog.debug("FacebookMgr","fetchProfileForCurrentAccessToken");
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An absent or inactive token clears the current profile instead of fetching one.
        if (!AccessToken.isCurrentAccessTokenActive()) {
            Profile.setCurrentProfile(null);
            return;
        }
        // The request is asynchronous and may be served from cache, so the profile is updated only
        // when a callback arrives.
        Utility.getGraphMeRequestWithCacheAsync(accessToken.getToken(), new Utility.GraphMeRequestWithCacheCallback() {
            @Override
            public void onSuccess(JSONObject userInfo) {
                AppLog.debug("FacebookMgr", "fetchProfileForCurrentAccessToken success, " + (userInfo != null?userInfo.toString():"null"));
                String userId = userInfo.optString("id");

                // Ensure that user id is valid
                if (userId == null) {
                    return;
                }
                Uri imageUri = null;
                String link = userInfo.optString("link");
                if (link != null) {
                    imageUri = Uri.parse(link);
                }
                // Setting the profile notifies every started ProfileTracker, including the one in
                // onCreate, which logs the name change.
                Profile fbUserProfile = new Profile(userId, userInfo.optString("first_name"),
                        userInfo.optString("middle_name"), userInfo.optString("last_name"),
                        userInfo.optString("name"),
                        imageUri);
                // Set the Profile
                Profile.setCurrentProfile(fbUserProfile);
            }

            @Override
            public void onFailure(FacebookException error) {
                // Failures are only logged, and the current profile is left as it was.
                Log.e("FacebookMgr", "Got unexpected exception: " + error);
            }
        });
    }



}
