/*
 * Starts WeChat sign-in by sending a SendAuth request through a WeChat API object that create
 * builds and registers. onActivityResult and signOut are empty, so this class itself passes
 * nothing to the listener that auth stores.
 */
package com.taobao.android.sns4android.weixin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinSignInHelper extends SNSSignInAbstractHelper {

    public static String SNS_TYPE = "weixin";
    private boolean isBindMode = false;

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }

    private static String mAppId;
    private static IWXAPI mIWXAPI;

    /**
     * Stores the app id and registers it with a fresh API object kept in a static field that both
     * signIn variants use; they dereference it, so create must run first.
     */
    public static WeixinSignInHelper create(String appId, String callbackURL) {
        mAppId = appId;
        mIWXAPI = WXAPIFactory.createWXAPI(DataProviderFactory.getApplicationContext(), mAppId, true);
        mIWXAPI.registerApp(mAppId);
        return new WeixinSignInHelper();
    }

    @Override
    public void signIn(Activity activity) {
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Weixin", "Btn_Login");
        final SendAuth.Req req = new SendAuth.Req();
        // Both variants send the same request with scope snsapi_userinfo and the fixed state none;
        // the Activity or Fragment argument is not used.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        mIWXAPI.sendReq(req);
    }

    @Override
    public void signIn(Fragment fragment) {
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Weixin", "Btn_Login");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        mIWXAPI.sendReq(req);
    }

    @Override
    public void signOut(Activity activity) {
    }

    @Override
    public void signOut(Fragment fragment) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void auth(Activity activity, SNSSignInListener listener) {
        snsSignInListener = listener;
        signIn(activity);
    }

}
