/*
 * Runs the email registration screen: the user enters an email, asks for a code, types the code
 * and moves on to the profile page. Two RegTextWatcher instances call checkRegAble on every edit,
 * which turns the send-code and next buttons on or off. Button clicks go to RegisterPresenter,
 * which reports back through the GlobalRegisterFormView callbacks here (code sent, send failed,
 * verified, failed, verification or H5 needed). The views are set in initViews and the presenter
 * in onCreate, and onDestroy relies on both. The same-person page (request code 3001) and the
 * verification page (request code 257) return their results through onActivityResult.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.OceanRegisterParam;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.register.presenter.RegisterPresenter;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.ui.global.R;
import com.ali.user.mobile.ui.widget.CountDownButton;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AliUserEmailRegisterFragment extends BaseFragment implements
                                     View.OnClickListener, GlobalRegisterFormView {

    public static final String PAGE_NAME = "Page_EmailReg";
    public static final Pattern  REG_EMAIL =Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

    protected EditText            mEmailET;
    protected EditText            mEmailCodeET;
    protected CountDownButton     mSendEmailCodeBtn;
    protected Button              mNextBtn;
    protected ScrollView          mRegScroll;
    protected Button              mSwitchToSMSBtn;

    /**
     * Read from the fragment arguments under the key "registParam"; onCreate is its only use here.
     */
    protected RegistParam         mRegistParam;
    protected TextWatcher         mEmailTextWatcher;
    
    protected TextView            mSendEmailSuccessTipTV;

    protected TextWatcher         mEmailCodeTextWatcher;
    


    /**
     * Assigned in createPresenter; onDestroy calls it without a null check, so any override of
     * createPresenter must assign it.
     */
    protected RegisterPresenter         mPresenter;

    public static final String TAG           = "login.mobileRegister";
    protected View                mEmailClearBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arriving from login with a token skips email entry and goes straight to the profile page
        // with type PHONE_VERIFIED. This runs before createPresenter, which works because
        // onRegisterSuccess does not touch the presenter.
        if(getArguments() != null) {
            mRegistParam = getArguments().getParcelable("registParam");
            if(mRegistParam != null && TextUtils.equals("login", mRegistParam.regFrom) && !TextUtils.isEmpty(mRegistParam.token)) {
                onRegisterSuccess(mRegistParam.token, "PHONE_VERIFIED");
            }
        }
        
        
        createPresenter();
        
    }

    protected void createPresenter (){
        mPresenter = new RegisterPresenter(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        pageAppearHit();
    }
    
    /**
     * Reports the page name and an spm-cnt value on every resume, not only on first display.
     */
    protected void pageAppearHit(){
        Map<String,String> map = new HashMap<String,String>();
        map.put("spm-cnt", "a21et.12493115.comfirm");
        UserTrackAdapter.updatePageName(getActivity(), PAGE_NAME,map);
    }
    
    @Override
    protected void initViews(final View root) {
        super.initViews(root);
        mRegScroll = (ScrollView) root.findViewById(R.id.aliuser_reg_scroll);
        mEmailET = (EditText) root.findViewById(R.id.aliuser_register_email_et);
        mEmailTextWatcher = new RegTextWatcher(mEmailET);
        mEmailET.addTextChangedListener(mEmailTextWatcher);
        mEmailCodeET = (EditText) root.findViewById(R.id.aliuser_register_email_code_et);
        mEmailCodeTextWatcher = new RegTextWatcher(mEmailCodeET);
        mEmailCodeET.addTextChangedListener(mEmailCodeTextWatcher);
        mSendEmailCodeBtn = (CountDownButton) root.findViewById(R.id.aliuser_register_send_email_code_btn);
        mSendEmailCodeBtn.setOnClickListener(this);
        mSendEmailCodeBtn.setEnabled(false);
        mNextBtn = (Button) root.findViewById(R.id.aliuser_register_next_btn);
        mNextBtn.setOnClickListener(this);
        mNextBtn.setEnabled(false);
        mSendEmailSuccessTipTV =(TextView)root.findViewById(R.id.aliuser_send_email_success_tip);
        mEmailClearBtn = root.findViewById(R.id.aliuser_login_email_clear_iv);
        if(mEmailClearBtn != null) {
            mEmailClearBtn.setOnClickListener(this);
        }
        mSwitchToSMSBtn = (Button) root.findViewById(R.id.aliuser_register_switch_to_sms_btn);
        mSwitchToSMSBtn.setOnClickListener(this);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_email_register;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aliuser_register_send_email_code_btn:{
                sendCodeAction();
                break;
            }
            case R.id.aliuser_register_next_btn:{
                registerAction();
                break;
            }
            case R.id.aliuser_login_email_clear_iv:
                clearEmail();
                break;
            case R.id.aliuser_register_switch_to_sms_btn:
                switchToSMSPage();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the host's fully customized mobile-register fragment class when one is configured,
     * otherwise the default SMS fragment. Any exception, such as a failed cast of the activity to
     * AliUserRegisterActivity or a failed instantiation, is printed and the current page stays.
     */
    protected void switchToSMSPage(){
        if(getActivity() != null) {
            try {
                LoginApprearanceExtensions mAppreanceExtentions = AliUserLogin.mAppreanceExtentions;
                Fragment fragment;
                if (mAppreanceExtentions != null && mAppreanceExtentions.getFullyCustomizeMobileRegisterFragment() != null){
                    fragment = (Fragment)mAppreanceExtentions.getFullyCustomizeMobileRegisterFragment().newInstance();
                }else{
                    fragment = new AliUserSMSRegisterFragment();
                }
                ((AliUserRegisterActivity) getActivity()).addFragment(fragment, "aliuser_email_code_reg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sends the click event before verification, so the event is recorded even when
     * verifyCheckCode rejects an empty code.
     */
    protected void registerAction(){
        Map<String,String> map =new HashMap<String,String>();
        map.put("spm", "a21et.12493115.comfirm.1");
        UserTrackAdapter.sendControlUT(PAGE_NAME, "Button-EmailVerify", "", map);
        verifyCheckCode();
    }
    
    protected void sendCodeAction(){
        UserTrackAdapter.sendControlUT(PAGE_NAME,"Button-SendEmailCode");
        try {
            onSendEmailCodeAction();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Re-enables the email field as well as emptying it, and hides the sent-code tip so it no
     * longer refers to a stale address.
     */
    protected void clearEmail() {
        mEmailET.getEditableText().clear();
        mEmailET.setEnabled(true);
        setTipGone();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the tip keeps its layout space.
     */
    protected void setTipGone() {
        if(mSendEmailSuccessTipTV != null) {
            mSendEmailSuccessTipTV.setVisibility(View.INVISIBLE);
        }
    }

    private void applyRegion() {
        if (!isActive()) {
            return;
        }
    }
    
    /**
     * An invalid email shows a short toast and returns before the presenter is called. Focus moves
     * to the code field before the request goes out.
     */
    protected void onSendEmailCodeAction(){
        if (!isEmailValid(getEmail())) {
            Toast.makeText(getBaseActivity(),
                    R.string.aliuser_phone_number_invalidate,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (null != mEmailCodeET) {
            mEmailCodeET.requestFocus();
        }
              
        mPresenter.sendEmailCode(this.buildRegisterParam());
    }

    protected boolean isEmailValid(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        email = email.replaceAll(" ", "");
        return email.matches(REG_EMAIL.pattern());
    }
    
    /**
     * Only an empty code is rejected here; the minimum of four characters is enforced only
     * indirectly, through checkRegAble keeping the next button disabled.
     */
    public boolean verifyCheckCode() {

        if (TextUtils.isEmpty(mEmailCodeET.getText())) {
            toast(getString(R.string.aliuser_sms_code_hint), Toast.LENGTH_SHORT);
            return false;
        }
        // createBaseRegisterParam returns null in this class, so the presenter gets null as the
        // first argument unless a subclass overrides it.
        mPresenter.verifyEmail(this.createBaseRegisterParam(), buildRegisterParam());
        return true;
    }
    
    protected RegistParam createBaseRegisterParam(){
        return null;
    };
    
    /**
     * Builds a fresh parameter object on each call from the current field contents; if the code
     * field is absent, checkCode stays unset.
     */
    protected OceanRegisterParam buildRegisterParam() {
        OceanRegisterParam mRegParam = new OceanRegisterParam();
        mRegParam.email = getEmail();
        if (null != mEmailCodeET) {
            mRegParam.checkCode = mEmailCodeET.getText().toString().trim();
        }
        return mRegParam;
    }

    protected String getEmail() {
        String registerEmail = mEmailET.getText().toString().trim();
        return registerEmail.replaceAll(" ", ""); 
    }

    @Override
    public void onRegisterSuccess(String token) {
        onRegisterSuccess(token, null);
    }

    /**
     * A null or empty type becomes EMAIL_VERIFIED; the one-argument overload always passes null.
     * The token and type reach the profile fragment as argument extras "registerToken" and
     * "tokenType", built through an Intent. Failures are printed and swallowed.
     */
    public void onRegisterSuccess(String token, String type) {
        if(getActivity() != null) {
            try {
                LoginApprearanceExtensions mAppreanceExtentions = AliUserLogin.mAppreanceExtentions;
                Fragment fragment;
                if (mAppreanceExtentions != null && mAppreanceExtentions.fullyCustomizedRegisterProfileFragment != null){
                    fragment = (Fragment) mAppreanceExtentions.fullyCustomizedRegisterProfileFragment.newInstance();
                }else{
                    fragment = new AliUserRegisterProfileFragment();
                }
                Intent data = new Intent();
                data.putExtra("registerToken", token);
                if(TextUtils.isEmpty(type)){
                    type = "EMAIL_VERIFIED";
                }
                data.putExtra("tokenType", type);
                fragment.setArguments(data.getExtras());
                ((AliUserRegisterActivity) getActivity()).addFragment(fragment, "aliuser_fill_profile_reg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onRegisterFail(int errorCode, String message) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("is_success", "F");
        if (!TextUtils.isEmpty(message)) {
            params.put("result", message);
        }
        UserTrackAdapter.sendUT(PAGE_NAME,"VerifyResult",String.valueOf(errorCode), params);
        toast(TextUtils.isEmpty(message) ? getString(R.string.aliuser_sever_error)
                        : message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSendSMSSuccess(long countdown) {
        showSendSMSTip();
        mSendEmailCodeBtn.startCountDown(countdown, 1000);
        if (null != mSendEmailSuccessTipTV) {
            mSendEmailSuccessTipTV.setText(getString(R.string.aliuser_sms_code_success_hint));
        }
    }

    protected void showSendSMSTip(){
        if(mSendEmailSuccessTipTV != null) {
            mSendEmailSuccessTipTV.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onSamePersion(String mskey, String mobile, String largeUrl) {
        AliUserSamePersionActivity.navToSamePersionPage(mAttachedActivity, mskey, "", largeUrl, 3001);

    }

    /**
     * The send button is re-evaluated only when the edited field is the email field; the next
     * button is re-evaluated on every edit. With any non-empty email, code "123" leaves next
     * disabled and "1234" enables it. Email format is not checked here.
     */
    protected void checkRegAble(EditText editText){
        if(editText.getId() == R.id.aliuser_register_email_et){
            if(!TextUtils.isEmpty(mEmailET.getText().toString()) && !mSendEmailCodeBtn.isCountDowning()) {
                mSendEmailCodeBtn.setEnabled(true);
            }else{
                mSendEmailCodeBtn.setEnabled(false);
            }
        }
        String smsStr = mEmailCodeET.getText().toString();
        if(!TextUtils.isEmpty(mEmailET.getText().toString()) && !TextUtils.isEmpty(smsStr) && smsStr.length() >= 4) {
            mNextBtn.setEnabled(true);
        }else{
            mNextBtn.setEnabled(false);
        }
    }
    
    @Override
    public void onSMSSendFail(RpcResponse rpcResponse) {
        if(rpcResponse != null && rpcResponse.code != 4) {
            toast(rpcResponse.message,  Toast.LENGTH_SHORT);
        }else{
            toast(getString(R.string.aliuser_sever_error),  Toast.LENGTH_SHORT);
            setTipGone();
        }
    }

    @Override
    public void onNeedVerification(String url, int action) {
        NavigatorManager.getInstance().navToVerificationPage(this.mAttachedActivity, url, 257);
    }

    @Override
    public void onH5(String url) {
        NavigatorManager.getInstance().navToRegWebViewPage(this.mAttachedActivity, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 3001) {
                switchToSMSPage();
            }
        }else if(requestCode == 257 && resultCode == 259
                && data != null && !TextUtils.isEmpty(data.getStringExtra("sig"))) {
            OceanRegisterParam regParam = new OceanRegisterParam();
            regParam.email = getEmail();
            regParam.ncSessionId = data.getStringExtra("csessionid");
            regParam.ncSignature = data.getStringExtra("sig");
            regParam.ncToken = data.getStringExtra("token");
            mPresenter.sendEmailCode(regParam);
        }
    }

    @Override
    public boolean isActive() {
        return isActivityAvaiable();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return mAttachedActivity;
    }

    @Override
    public void toast(String string, int length) {
        super.toast(string, length);
    }

    @Override
    public void showLoading() {
        showProgress("");
    }

    @Override
    public void dismissLoading() {
        if(isActivityAvaiable())
            dismissProgress();
    }

    @Override
    public boolean onBackPressed() {
        UserTrackAdapter.sendControlUT(getPageName(), "Btn_Back");
        return false;
    }

    @Override
    public void onGetRegion(List regions) {

    }

    @Override
    public void onNumAuthRegisterFail(RpcResponse rpcResponse) {

    }
    
    @Override
    public void onDestroy() {
        mPresenter.onDestory();
        mEmailET.removeTextChangedListener(mEmailTextWatcher);
        mEmailCodeET.removeTextChangedListener(mEmailCodeTextWatcher);
        if(mSendEmailCodeBtn != null) {
            mSendEmailCodeBtn.cancelCountDown();
        }
        super.onDestroy();
        
    }

    @Override
    public void onCheckAuthNumSuccess(){
        
    }
    
    @Override
    public void onCheckAuthNumFail(){
        
    }
    
    /**
     * One class serves both fields and tells them apart by view id. The field is held through a
     * WeakReference, and get() is called without a null check.
     */
    public class RegTextWatcher implements TextWatcher {
        private WeakReference<EditText> editText;

        public RegTextWatcher(EditText editText) {
            this.editText = new WeakReference<EditText>(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            if(mRegScroll != null) {
                mRegScroll.scrollTo(0, mNextBtn.getBottom());
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            if(editText.get().getId() == R.id.aliuser_register_email_et && mEmailClearBtn != null) {
                if(s != null && s.length() != 0) {
                    if(mEmailClearBtn.getVisibility() != View.VISIBLE && mEmailClearBtn.isEnabled()) {
                        mEmailClearBtn.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(mEmailClearBtn.getVisibility() != View.GONE) {
                        mEmailClearBtn.setVisibility(View.GONE);
                    }
                }
            }
            checkRegAble(editText.get());
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
