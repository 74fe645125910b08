/*
 * Gets a LinkedIn OAuth authorization code by opening the authorization URL in a web view through
 * NavigatorService, then reads the result in onActivityResult. create stores the client id and
 * redirect URI in static fields before it returns a new helper. auth stores the listener and calls
 * signIn, which builds the URL and starts the web view with request code 1020. When the host
 * forwards the result, a returned code is reported through onSucceed and an error through onError,
 * each with a GetAuthKey_Result tracking event.
 */
package com.taobao.android.sns4android.linkedin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.linkedin.platform.LISessionManager;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;

import java.util.HashMap;
import java.util.Map;

public class LinkedInSignInHelper extends SNSSignInAbstractHelper {

    public static final int REQUEST_CODE = 1020;
    public static final String SNS_TYPE = "LinkedIn";

    public static String TAG = "login.LinkedInSignInHelper";

    /**
     * Authorization endpoint with its scopes; signIn appends client_id and redirect_uri. With
     * clientId "abc" and callback "cb", the final URL ends in "&client_id=abc&redirect_uri=cb".
     */
    public static String baseAuth = "https://www.linkedin.com/oauth/v2/authorization?response_type=code&scope=r_liteprofile%20r_emailaddress";
    /**
     * Static, so each create call replaces the client id and callback seen by every instance,
     * including ones created earlier.
     */
    protected static String mClientId;
    protected static String mCallback;
    private Activity mActivity;
    private boolean isBindMode = false;
    @Override
    public void setBindMode(boolean bindMode) {
        isBindMode = bindMode;
    }
    /**
     * Returns a new instance on every call; only the static id and callback are shared.
     */
    public static LinkedInSignInHelper  create(String  clientId, String callback){
        mClientId = clientId;
        mCallback = callback;
        return new LinkedInSignInHelper();
    }

    private LinkedInSignInHelper(){}

    @Override
    public void signIn(Activity activity) {
        if (null != activity) {
            UserTrackAdapter.sendControlUT("ICBU_Page_Extent_LinkedIn","Btn_Login");
            this.mActivity = activity;
            UrlParam param = new UrlParam();
            param.requestCode = REQUEST_CODE;
            param.url = baseAuth +"&client_id="+mClientId+"&redirect_uri="+mCallback;
            param.callback = mCallback;
            // The web view is started for result with request code 1020, so its outcome returns
            // through onActivityResult.
            NavigatorService navigatorService = ServiceFactory.getService(NavigatorService.class);
            navigatorService.startWebViewForResult(activity, param);
        }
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
    }

    @Override
    public void signOut(Fragment fragment) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with this request code and result code 264 are handled; any other pair is
        // ignored with no callback.
        if (requestCode == REQUEST_CODE
                && resultCode == 264) {
            String code = data.getStringExtra("code");
            // A non-empty code counts as success; an empty or missing one falls to the error
            // branch.
            if(!TextUtils.isEmpty(code)) {
                Map<String, String> lineLoginInfo = new HashMap<>();
                lineLoginInfo.put("result", "T");
                UserTrackAdapter.sendUT("ICBU_Page_Extent_LinkedIn", "GetAuthKey_Result", lineLoginInfo);

                if (snsSignInListener != null) {
                    SNSSignInAccount account = new SNSSignInAccount();
                    account.snsType = SNS_TYPE;

                    /**
                     * 判读一下session
                     */
                    if(LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).getSession() != null){
                        account.token = code;
                    }
                    snsSignInListener.onSucceed(account);
                }
            }else{
                // A missing error extra becomes an empty string, both in the tracking event and in
                // the onError message, which uses code -1.
                String error = data.getStringExtra("error");
                Map<String, String> lineLoginInfo = new HashMap<>();
                lineLoginInfo.put("result", "F");
                UserTrackAdapter.sendUT("ICBU_Page_Extent_LinkedIn", "GetAuthKey_Result", error==null?"":error, lineLoginInfo);
                if (snsSignInListener != null) {
                    snsSignInListener.onError("LinkedIn", -1, error==null?"":error);
                }
            }
        }
    }

    @Override
    public void auth(Activity activity, SNSSignInListener listener) {
        // Stores the listener before signIn so that the result handled in onActivityResult can be
        // reported.
        snsSignInListener = listener;
        signIn(activity);
    }
}
