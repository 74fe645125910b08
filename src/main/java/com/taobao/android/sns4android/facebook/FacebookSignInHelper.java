/*
 * Connects the Facebook SDK login flow to the module's SNSSignInListener. signIn checks
 * connectivity, logs out any current Facebook profile, then asks LoginManager for the
 * public_profile and email read permissions; auth does the same after storing the listener. The
 * SDK reports back through the CallbackManager, so results arrive only after the host screen
 * passes its activity result into onActivityResult. onSuccess builds an SNSSignInAccount from the
 * access token and fetches the email with an asynchronous Graph "me" request before calling
 * onSucceed. onCancel and onError map to the listener's cancel and error callbacks, and both
 * success and error outcomes are also sent to user tracking.
 */
package com.taobao.android.sns4android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.utils.NetworkUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.google.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FacebookSignInHelper extends SNSSignInAbstractHelper implements FacebookCallback<LoginResult> {

	private static final String SNS_TYPE = "Facebook";
	private static final String TAG = "loginsdk.FacebookSignInHelper";
	private boolean isBindMode = false;

	/**
	 * Receives forwarded activity results and dispatches them to this helper, which the
	 * constructor registers with LoginManager.
	 */
	private CallbackManager mCallbackManager;

	/**
	 * Private, so instances come from create(); each construction makes a new CallbackManager and
	 * registers this helper with the shared LoginManager through it.
	 */
	private FacebookSignInHelper() {
		mCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mCallbackManager, this);
	}
	
	@Override
	public void setBindMode(boolean isBindMode) {
		this.isBindMode = isBindMode;
	}

	public static FacebookSignInHelper create() {
		return new FacebookSignInHelper();
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		TLogAdapter.i(TAG, "onSuccess, loginResult: " + loginResult + ", currentAccessToken: " + AccessToken.getCurrentAccessToken());
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("result", "T");
		UserTrackAdapter.sendUT("ICBU_Page_Extent_FaceBook", "GetAuthKey_Result", properties);
		AccessToken at = loginResult.getAccessToken();
		// A result without a token goes through onError, so the listener sees a failure with the
		// message "AccessToken is null!" instead of a success.
		if(at == null) {
			onError(new FacebookException("AccessToken is null!"));
		} else {
			// With no listener set, the token is dropped and no Graph request is made.
			if(snsSignInListener != null) {
				final SNSSignInAccount account = new SNSSignInAccount();
				account.snsType = SNS_TYPE;
				account.userId = at.getUserId();
				account.token = at.getToken();

				// The listener is not called here; it fires from the Graph callback once the email
				// lookup finishes, so success arrives asynchronously.
				GraphRequest graphRequest = GraphRequest.newMeRequest(
						loginResult.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(JSONObject object, GraphResponse response) {
								// optString gives an empty string when email is absent; any throw
								// here, such as from a null object, is only printed and the
								// account is still delivered with its id and token.
								try {
									account.email = object.optString("email");
								}catch (Throwable t) {
									t.printStackTrace();
								}
								// The field is read again at completion time, since it may have
								// been replaced or cleared while the request ran.
								if(snsSignInListener != null) {
									snsSignInListener.onSucceed(account);
								}
							}
						});
				Bundle parameters = new Bundle();
				// Of these fields only email is read back into the account.
				parameters.putString("fields", "id,name,email");
				graphRequest.setParameters(parameters);
				graphRequest.executeAsync();
			}
		}
	}

	@Override
	public void onCancel() {
		TLogAdapter.i(TAG, "onCancel,currentAccessToken: " + AccessToken.getCurrentAccessToken());
		if(snsSignInListener != null) {
			snsSignInListener.onCancel(SNS_TYPE);
		}
	}

	@Override
	public void onError(FacebookException error) {
		// A null error becomes an empty message, and an empty message is replaced below by the
		// localized Facebook failure string, sent with code -1.
		String errorMsg = error == null ? "" : error.getMessage();
		TLogAdapter.i(TAG, "onError,error: " + errorMsg + ",currentAccessToken: " + AccessToken.getCurrentAccessToken());
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("result", "F");
		UserTrackAdapter.sendUT("ICBU_Page_Extent_FaceBook", "GetAuthKey_Result", errorMsg, properties);
		if(snsSignInListener != null) {
			snsSignInListener.onError(SNS_TYPE, -1, TextUtils.isEmpty(errorMsg) ? DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_facebook_login_fail) : errorMsg);
		}
	}

	@Override
	public void signIn(Activity activity) {

		UserTrackAdapter.sendControlUT("ICBU_Page_Extent_FaceBook", "Btn_Login");

		// Without a network the listener gets the localized network error and the SDK login is
		// never started.
		if(!NetworkUtil.isNetworkConnected()) {
			if(snsSignInListener != null) {
				snsSignInListener.onError(SNS_TYPE, -1, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error));
			}
			return;
		}
		TLogAdapter.i(TAG, "login start ... fragment,currentAccessToken:" + AccessToken.getCurrentAccessToken());
		// An existing profile means a session is active; logging out first makes the permission
		// request below start from a logged-out state.
		if(Profile.getCurrentProfile() != null) {
			signOut(activity);
		}
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
	}

	@Override
	public void signIn(Fragment fragment) {
		// A null fragment is ignored with no listener callback.
		if (fragment == null) return;
		signIn(fragment.getActivity());
	}
	@Override
	public void signOut(Activity activity) {
		TLogAdapter.i(TAG, "logout start...fragment, currentAccessToken: " + AccessToken.getCurrentAccessToken());
		LoginManager.getInstance().logOut();
	}
	@Override
	public void signOut(Fragment fragment) {
		TLogAdapter.i(TAG, "logout start...fragment, currentAccessToken: " + AccessToken.getCurrentAccessToken());
		LoginManager.getInstance().logOut();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		TLogAdapter.i(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode + ",data:" + data + ", currentAccessToken=" + AccessToken.getCurrentAccessToken());
		// The host must call this from its own onActivityResult; otherwise onSuccess, onCancel and
		// onError are never reached.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void auth(Activity activity, SNSSignInListener snsSignInListener) {
		// The listener is stored before signing in so that callbacks from this flow reach it.
		this.snsSignInListener = snsSignInListener;
		this.signIn(activity);
	}
}
