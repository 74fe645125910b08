/*
 * Shows the existing account that matches the phone or email just used to register, and lets the
 * user log in to it or go back to register another way. onCreate reads the three arguments.
 * initViews binds the views and buttons, then calls fetchData, whose success callback stores the
 * login token and fills in the tip, name and avatar. gotoLoginActivity depends on that token, so
 * the login button does nothing until a fetch has succeeded with a non-empty token. The email
 * argument decides the wording throughout: an empty email means the phone path.
 */
package com.ali.user.mobile.register.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.data.GlobalRegisterComponent;
import com.ali.user.mobile.data.model.SamePersionResult;
import com.ali.user.mobile.login.LoginBehavior;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.ui.global.R;
import com.ali.user.mobile.utils.LoadImageTask;
import com.alibaba.fastjson.JSON;

public class AliUserSamePersionFragment extends BaseFragment{

    public static String PAGE_NAME = "Page_Same_Persion";
    
    protected String mRegisterToken;
    /**
     * Set only by a successful fetch. It stays null until then, which makes the login button a
     * no-op.
     */
    protected String mLoginToken;
    protected String mMobile;
    protected String mEmail;
    protected TextView mTipTV;
    protected ImageView mAvatarIV;
    protected TextView mNickTV;
    protected Button mGotoLoginBtn;
    protected Button mSwitchRegisterBtn;
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRegisterToken = getArguments().getString("registerToken");
            mMobile = getArguments().getString("mobile");
            mEmail = getArguments().getString("email");
        }
    }
    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_same_persion;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews(View v) {
        super.initViews(v);
        mTipTV = v.findViewById(R.id.aliuser_same_persion_tip_tv);
        mAvatarIV = v.findViewById(R.id.aliuser_same_persion_avatar_iv);
        mNickTV = v.findViewById(R.id.aliuser_same_persion_nick_tv);
        
        mGotoLoginBtn = v.findViewById(R.id.aliuser_same_persion_goto_login_btn);
        mGotoLoginBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                gotoLoginActivity();
            }
        });
        mSwitchRegisterBtn = v.findViewById(R.id.aliuser_same_persion_switch_register_btn);
        // The button offers the other channel. An empty email means the user registered by SMS, so
        // it offers email, and otherwise it offers SMS.
        if(TextUtils.isEmpty(mEmail)){
            mSwitchRegisterBtn.setText(R.string.aliuser_register_email);
        } else {
            mSwitchRegisterBtn.setText(R.string.aliuser_register_sms);
        }
        mSwitchRegisterBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                gotoRegisterActivity();
            }
        });
        
        // The fetch runs after the views are bound because the callback writes into mTipTV,
        // mNickTV and mAvatarIV.
        fetchData();
    }
    
    public void fetchData() {
        GlobalRegisterComponent.getInstance().fetchSamePersionData(mRegisterToken, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                // The callback may arrive after the hosting activity is gone; returning early
                // keeps it from touching the views of a page that no longer exists.
                if(!AliUserSamePersionFragment.this.isActivityAvaiable()){
                    return;
                }
                // Only an actionType of "SUCCESS" fills the page; any other type leaves the token
                // unset and the views as laid out. The cast assumes returnValue holds a
                // SamePersionResult for this request.
                if(TextUtils.equals(rpcResponse.actionType, "SUCCESS")){
                    SamePersionResult samePersionResult = (SamePersionResult)rpcResponse.returnValue;
                    mLoginToken = samePersionResult.token;
                    if(TextUtils.isEmpty(mEmail)){
                        mTipTV.setText(R.string.aliuser_register_same_persion_sms);
                        // Shows the name and the contact joined by a bar; for example, username
                        // "alex" and mobile "5551234" give "alex|5551234".
                        mNickTV.setText(samePersionResult.username + "|" + mMobile);
                    } else {
                        mTipTV.setText(R.string.aliuser_register_same_persion_email);
                        mNickTV.setText(samePersionResult.username + "|" + mEmail);
                    }
                    // The avatar loads asynchronously, and only when a URL is present.
                    if (!TextUtils.isEmpty(samePersionResult.avatar)) {
                        new LoadImageTask(DataProviderFactory.getApplicationContext(), mAvatarIV,
                                "HeadImages", 160).execute(samePersionResult.avatar);
                    }
                }
            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                if(!AliUserSamePersionFragment.this.isActivityAvaiable()){
                    return;
                }
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                if(!AliUserSamePersionFragment.this.isActivityAvaiable()){
                    return;
                }
            }
        });
        
    }



    public static final String LOG_TAG = "VerifyActivity";

    public void gotoLoginActivity() {
        // Without a token from fetchData there is nothing to log in with, so the click is ignored.
        if(TextUtils.isEmpty(mLoginToken)){
            return;
        }
        LoginParam loginParam = new LoginParam();
        loginParam.token = mLoginToken;
        loginParam.scene = "1012";
        loginParam.tokenType = "REGISTER_TO_LOGIN";
        // The site comes from the app's data provider, and the whole param is serialized to JSON
        // for the login page, which opens with PASS_GUIDE behavior.
        loginParam.loginSite = DataProviderFactory.getDataProvider().getSite();
        ServiceFactory.getService(NavigatorService.class).navToLoginPage(mAttachedActivity, JSON.toJSONString(loginParam),
                LoginBehavior.PASS_GUIDE);
        // This page is closed after navigating, so going back from the login page does not return
        // to it.
        mAttachedActivity.finish();
    }

    public void gotoRegisterActivity() {
        // RESULT_OK reaches the caller of navToSamePersionPage under its requestCode. The login
        // path and a back press finish without setting a result and so leave the default canceled
        // one, which lets the caller tell the switch choice apart.
        mAttachedActivity.setResult(Activity.RESULT_OK);
        mAttachedActivity.finish();
    }

}
