/*
 * Runs Google Sign-In for the SNS login flow. signIn or auth first checks the network and Play
 * services, then builds or reuses a GoogleApiClient bound to the calling FragmentActivity and
 * starts the sign-in intent for a result. The host must pass onActivityResult on to this helper,
 * which turns the GoogleSignInResult into an SNSSignInAccount, a cancel or an error callback. The
 * listener that receives the outcome is mAuthListener when auth set one, otherwise the
 * snsSignInListener field. The client and its bound activity are shared state guarded by the class
 * lock, and sign-out does anything only once a client has been built.
 */
package com.taobao.android.sns4android.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.utils.NetworkUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Of the connection listener interface, only onConnectionFailed is implemented; the helper passes
 * itself to enableAutoManage, so connection errors are logged and go no further.
 */
public class GoogleSignInHelper extends SNSSignInAbstractHelper implements
                                                                GoogleApiClient.OnConnectionFailedListener {
  public static final String TAG = "login.GoogleSignInHelper";
  public static final String SNS_TYPE = "Google";
  /**
   * onActivityResult acts only on this request code; results for any other code are ignored.
   */
  private static final int RC_SIGN_IN = 9001; // Google For onActivityResult()
  private boolean isBindMode;

  private    GoogleApiClient     mGoogleApiClient;
  private    GoogleSignInOptions gso;
  /**
   * Single shared instance handed out by create.
   */
  private static GoogleSignInHelper mGoogleSignInHelper;
  /**
   * Held weakly so the long-lived helper does not keep an activity alive; obtainGoogleApiClient
   * compares it by identity to decide whether to rebuild the client.
   */
  private WeakReference<FragmentActivity> mClientActivity;
  /**
   * Set by auth and cleared by signIn; when non-null it takes precedence over snsSignInListener
   * for the result callbacks.
   */
  private SNSSignInListener mAuthListener;

  public GoogleSignInHelper(String clientID) {
    this.isBindMode = false;
    TLogAdapter.i(TAG, "clientID -> " + clientID);
    // Built once per instance and reused for every client: default sign-in, two extra scopes, an
    // ID token for the given client ID, and the email address.
    gso = new GoogleSignInOptions
        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
        .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
        .requestIdToken(clientID)
        .requestEmail()
        .build();
  }

  @Override
  public void setBindMode(boolean flag) {
    this.isBindMode = flag;
  }


  /**
   * The first call fixes the client ID; later calls return the same instance even if they pass a
   * different ID. The lock keeps two threads from building two instances.
   */
  public static synchronized GoogleSignInHelper create(String clientID) {
    if (mGoogleSignInHelper == null) {
      mGoogleSignInHelper = new GoogleSignInHelper(clientID);
    }
    return mGoogleSignInHelper;
  }

  public static boolean available(Context ctx) {
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS) {
      return true;
    }
    return false;
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    TLogAdapter.d(TAG, "onConnectionFailed:" + connectionResult);
  }


  @Override
  public void signIn(Activity activity) {
    // A null activity also fails the instanceof test; either way the call returns without any
    // callback, unlike auth, which reports code -2.
    if (activity == null || !(activity instanceof FragmentActivity)) {
      return;
    }

    UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Google", "Btn_Login");
    // Clearing this sends the result to snsSignInListener, so a listener left by an earlier auth
    // call does not get this sign-in.
    mAuthListener = null;
    signInInternal((FragmentActivity) activity, snsSignInListener);
  }


  @Override
  public void signOut(Activity activity) {
    signOutInternal();
  }

  @Override
  public void signIn(Fragment fragment) {
    if (fragment == null) {
      return;
    }

    // getActivity returns null when the fragment is not attached, so that case returns quietly.
    FragmentActivity activity = fragment.getActivity();
    if (activity == null || !(activity instanceof FragmentActivity)) {
      return;
    }

    signIn(activity);
  }

  @Override
  public void signOut(Fragment fragment) {
    signOutInternal();
  }

  private void signOutInternal() {
    // Before the first sign-in there is no client, so sign-out does nothing. Any exception from
    // the sign-out call is swallowed, and callers are never told of a failure.
    if (mGoogleApiClient != null) {
      try {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
            new ResultCallback() {
              @Override
              public void onResult(@NonNull Result result) {
                logSignOutStatus((Status) result);
              }

              public void logSignOutStatus(@NonNull Status status) {
                TLogAdapter.e(TAG, "sign out , status: " + status);
              }
            }
        );
      } catch (Exception e) {
        // ignore
      }
    }
  }


  private void signInInternal(FragmentActivity activity, SNSSignInListener snsSignInListener) {
    // Network is checked before Play services; each failure reports code -1 with a localized
    // message, and no client is built in that case.
    boolean isNetworkConnected = NetworkUtil.isNetworkConnected();
    if (!isNetworkConnected) {
      if (snsSignInListener != null) {
        snsSignInListener.onError(SNS_TYPE, -1, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error));
      }
      return;
    }

    int googleAvaliable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
    if (googleAvaliable != ConnectionResult.SUCCESS) {
      if (snsSignInListener != null) {
        snsSignInListener.onError(SNS_TYPE, -1, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_google_service_not_available));
      }
      return;
    }
    try {
      // The result comes back to the activity's onActivityResult with RC_SIGN_IN, so that activity
      // must pass it on to this helper.
      Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(obtainGoogleApiClient(activity));
      activity.startActivityForResult(signInIntent, RC_SIGN_IN);
      TLogAdapter.i(TAG, "signInInternal, signInIntent: " + signInIntent);
    } catch (Exception e) {
      e.printStackTrace();
      if (snsSignInListener != null) {
        snsSignInListener.onError(SNS_TYPE, -1, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_google_service_not_available));
      }
    }
  }

  /**
   * Builds the client and binds it to the activity passed in; later calls from that activity
   * reuse it, and a call from another activity rebuilds it. enableAutoManage ties connect and disconnect to that
   * activity's lifecycle, and connection failures reach onConnectionFailed.
   */
  public GoogleApiClient obtainGoogleApiClient(FragmentActivity activity) {
    synchronized (GoogleSignInHelper.class) {
      FragmentActivity boundActivity = mClientActivity == null ? null : mClientActivity.get();
      if (mGoogleApiClient == null || boundActivity != activity) {
        // Stops auto-management on the previously bound activity before rebinding, so it no longer
        // connects or disconnects the client with its lifecycle; skipped if that activity has
        // already been collected.
        if (mGoogleApiClient != null && boundActivity != null) {
          try {
            mGoogleApiClient.stopAutoManage(boundActivity);
          } catch (Exception e) {
            // ignore
          }
        }
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
            .enableAutoManage(activity /* FragmentActivity */,
                1 /* clientId */,
                this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build();
        mClientActivity = new WeakReference<FragmentActivity>(activity);
      }
    }
    return mGoogleApiClient;
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    TLogAdapter.i(TAG, "onActivityResult,requestCode = " + requestCode + ", resultCode: " + resultCode + ", data" + data);
    if (requestCode == RC_SIGN_IN) {
      // When no result can be extracted, the method returns with no callback, so the listener
      // hears nothing for this attempt.
      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      if (result == null) {
        return;
      }
      handleSignInResult(result);
    }
  }


  @Override
  public void auth(Activity activity, SNSSignInListener snsSignInListener) {
    // A null or non-FragmentActivity activity falls to the else branch and gets error code -2.
    if (activity instanceof FragmentActivity) {
      mAuthListener = snsSignInListener;
      signInInternal((FragmentActivity) activity, snsSignInListener);
    } else {
      if (snsSignInListener != null) {
        snsSignInListener.onError(SNS_TYPE, -2, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_google_support_fragment_activity_only));
      }
    }
  }

  private void handleSignInResult(GoogleSignInResult result) {
    if (result == null) {
      return;
    }
    TLogAdapter.i(TAG, "handleSignInResult: " + result.getSignInAccount());
    if (result.isSuccess()) {
      // A result flag of "T" here and "F" in onFailed marks the same tracking event as success or
      // failure.
      Map<String, String> map = new HashMap<String, String>();
      map.put("result", "T");
      UserTrackAdapter.sendUT("ICBU_Page_Extent_Google", "GetAuthKey_Result", map);
      GoogleSignInAccount acct = result.getSignInAccount();
      SNSSignInAccount snsSignInResult = new SNSSignInAccount();
      snsSignInResult.snsType = SNS_TYPE;
      // The account's ID, ID token and email are copied into the SNS account; the token is present
      // because the options asked for an ID token.
      snsSignInResult.userId = acct.getId();
      snsSignInResult.token = acct.getIdToken();
      snsSignInResult.email = acct.getEmail();
      TLogAdapter.i(TAG, "succeed, snsSignInResult: " + snsSignInResult);
      // Results go to the listener given to auth() if any, else to the one held in the field.
      SNSSignInListener listener = mAuthListener != null ? mAuthListener : snsSignInListener;
      if (listener != null) {
        listener.onSucceed(snsSignInResult);
      }
    } else {
      onFailed(result);
    }
  }

  private void onFailed(GoogleSignInResult result) {
    // Logs the status, its message, resolution and status code before any callback is chosen.
    TLogAdapter.i(TAG, "onFailed, GoogleSignInResult Status: " + result.getStatus() + ", statusMessage" + result.getStatus().getStatusMessage() + ", solution: " + result.getStatus().getResolution() + " ,code: " + result.getStatus().getStatusCode());
    Status status = result.getStatus();
    Map<String, String> map = new HashMap<String, String>();
    map.put("result", "F");
    // A null status is tracked with an empty message.
    UserTrackAdapter.sendUT("ICBU_Page_Extent_Google", "GetAuthKey_Result", status == null ? "" : status.getStatusMessage(), map);
    SNSSignInListener listener = mAuthListener != null ? mAuthListener : snsSignInListener;
    // A cancelled status gives onCancel; any other status gives onError with the status code.
    if (status != null && status.isCanceled()) {
      if (listener != null) {
        listener.onCancel(SNS_TYPE);
      }
    } else {
      if (listener != null) {
        String errrorMsg = status.getStatusMessage();
        int statusCode = status == null ? -1 : status.getStatusCode();
        // An empty status message falls back to the localized Google login failure text; for
        // example, a status with no message reaches the listener as its code plus that fallback
        // text.
        listener.onError(SNS_TYPE, statusCode, TextUtils.isEmpty(errrorMsg) ? DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_google_login_fail) : errrorMsg);
      }
    }
  }
}
