/*
 * Runs the phone-number step of registration: the user enters a mobile number, requests an SMS
 * code, types the code and asks for it to be verified. Input is read from the views into an
 * OceanRegisterParam and handed to RegisterPresenter, whose outcomes come back through the public
 * on… methods as toasts, a send-button countdown, or a switch to the profile, email, verification
 * or web pages. The selected RegionInfo is shared state: it drives number validation, the
 * parameter's country and area code, the label padding and which watcher formats the mobile field.
 * Text watchers on both fields re-evaluate which buttons are enabled after every edit.
 */
package com.ali.user.mobile.register.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.OceanRegisterParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.register.presenter.RegisterPresenter;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.ui.global.R;
import com.ali.user.mobile.ui.widget.CountDownButton;
import com.ali.user.mobile.utils.CountryUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Created with this as RegisterPresenter's view in createPresenter; the host activity is cast to
 * AliUserRegisterActivity whenever the page is switched.
 */
public class AliUserSMSRegisterFragment extends BaseFragment implements View.OnClickListener, GlobalRegisterFormView {
    public final static String TAG = "login.mobileRegister";
    public static final String PAGE_NAME = "Page_MobileReg";

    /**
     * One-shot flags: the first non-empty text in each field sends its input event, then the flag
     * is cleared so later edits send nothing more for this instance.
     */
    private boolean mobileUT = true;
    private boolean checkcodeUT = true;

    protected EditText mMobileET;
    protected CountDownButton mSendSMSCodeBtn;
    protected EditText mSMSCodeET;
    protected Button mNextStepBtn;
    public static final Pattern REG_EMAIL = Pattern
            .compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    /**
     * Always holds the watcher currently attached to mMobileET, because adjustMobileETMaxLength
     * and onDestroy remove whatever this field references.
     */
    protected TextWatcher mMobileTextWatcher;
    protected TextWatcher mSmsCodeTextWatcher;
    protected RegisterPresenter mPresenter;
    protected String mMobileStr;
    protected ScrollView mRegScroll;
    protected RegistParam mRegistParam;
    protected View mMobileClearBtn;
    protected TextView mRegionTV;
    protected TextView mSmsSuccessTipTV;
    protected Button mSwitchToEmailBtn;
    /**
     * A null region makes buildRegisterParam fall back to "CN"/"86" and isMobileValid fall back to
     * a plain length check.
     */
    protected RegionInfo mRegionInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRegistParam = (RegistParam) getArguments().getParcelable("registParam");
            if (mRegistParam != null && TextUtils.equals("login", mRegistParam.regFrom) &&
                    !TextUtils.isEmpty(mRegistParam.token)) {
                onRegisterSuccess(mRegistParam.token);
            }
        }
        createPresenter();
    }

    /**
     * Must run before any presenter call; onDestroy calls mPresenter without a null check.
     */
    protected void createPresenter() {
        mPresenter = new RegisterPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        pageAppearHit();
    }

    /**
     * Runs on every onResume, so the page name and its map are reported each time the page
     * reappears.
     */
    protected void pageAppearHit() {
        Map<String, String> maps = new HashMap<>();
        maps.put("spm-cnt", "a21et.12493115.comfirm");
        UserTrackAdapter.updatePageName(getActivity(), PAGE_NAME, maps);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        mRegScroll = (ScrollView) contentView.findViewById(R.id.aliuser_reg_scroll);
        mMobileET = (EditText) contentView.findViewById(R.id.aliuser_register_mobile_et);
        mMobileTextWatcher = new RegTextWatcher(mMobileET);
        mMobileET.addTextChangedListener(mMobileTextWatcher);
        mSMSCodeET = (EditText) contentView.findViewById(R.id.aliuser_register_sms_code_et);
        mSmsCodeTextWatcher = new RegTextWatcher(mSMSCodeET);
        mSMSCodeET.addTextChangedListener(mSmsCodeTextWatcher);
        mSendSMSCodeBtn = (CountDownButton) contentView.findViewById(R.id.aliuser_register_send_smscode_btn);
        mSendSMSCodeBtn.setOnClickListener(this);
        mNextStepBtn = (Button) contentView.findViewById(R.id.aliuser_register_next_btn);
        mNextStepBtn.setOnClickListener(this);
        mSmsSuccessTipTV = (TextView) contentView.findViewById(R.id.aliuser_send_sms_success_tip);
        RelativeLayout regionView = (RelativeLayout) contentView.findViewById(R.id.aliuser_region_rl);
        if(regionView != null){
            regionView.setOnClickListener(this);
        }
        mRegionTV = (TextView) contentView.findViewById(R.id.aliuser_region_tv);
        initRegionInfo();
        mRegionTV.setOnClickListener(this);
        mMobileClearBtn = contentView.findViewById(R.id.aliuser_login_mobile_clear_iv);
        if (mMobileClearBtn != null) {
            mMobileClearBtn.setOnClickListener(this);
        }

        mSwitchToEmailBtn = (Button) contentView.findViewById(R.id.aliuser_register_switch_to_email_btn);
        mSwitchToEmailBtn.setOnClickListener(this);
    }

    /**
     * The provider's current region is used only when domain, name and code are all non-empty;
     * otherwise a region is matched locally from its domain, or from "" when there is none. If
     * matching yields null, mRegionInfo keeps its earlier value, but the length filter is still
     * applied.
     */
    protected void initRegionInfo(){
        RegionInfo regionInfo = DataProviderFactory.getDataProvider().getCurrentRegion();
        if(regionInfo == null || TextUtils.isEmpty(regionInfo.domain) || TextUtils.isEmpty(regionInfo.name) ||
                TextUtils.isEmpty(regionInfo.code)){
            String region = regionInfo == null ? "" : regionInfo.domain;
            regionInfo = CountryUtil.matchRegionFromLocal(getContext(), region);
        }
        if(regionInfo != null){
            mRegionInfo = regionInfo;
            // When the extensions report no country module, the label is hidden and the padding is
            // not resized.
            if(AliUserLogin.mAppreanceExtentions != null && !AliUserLogin.mAppreanceExtentions.needCountryModule()) {
                mRegionTV.setVisibility(View.GONE);
            } else{
                mRegionTV.setVisibility(View.VISIBLE);
                mRegionTV.setText(mRegionInfo.code);
                resizeMobileETPadding();
            }
        }
        adjustMobileETMaxLength();
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_sms_register;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aliuser_register_send_smscode_btn) {
            sendCodeAction();
        } else if (id == R.id.aliuser_register_next_btn) {
            verifyCheckCodeAction();
        } else if(id == R.id.aliuser_region_rl || id == R.id.aliuser_region_tv) {
            UserTrackAdapter.sendControlUT(PAGE_NAME, "Button-ChooseCountry");
            if(DataProviderFactory.getDataProvider().useRegionFragment()){
                applyRegion();
            } else{
                Intent intent = new Intent(mAttachedActivity, AliUserRegionActivity.class);
                mAttachedActivity.startActivityForResult(intent, 2001);
            }
        } else if (id == R.id.aliuser_login_mobile_clear_iv) {
            clearMobile();
        } else if( id == R.id.aliuser_register_switch_to_email_btn ) {
            switchToEmailPage();
        }
    }

    /**
     * A customized email fragment class from the extensions is instantiated through newInstance,
     * otherwise the default one is used. Instantiation or cast failures are printed and the
     * current page stays. It is also reached after the same-person page returns OK (request 3001).
     */
    protected void switchToEmailPage() {
        if (getActivity() != null) {
            try {
                Fragment fragment;
                if (AliUserLogin.mAppreanceExtentions != null && AliUserLogin.mAppreanceExtentions.fullyCustomizedEmailRegisterFragment != null ) {
                    fragment = (Fragment) AliUserLogin.mAppreanceExtentions.fullyCustomizedEmailRegisterFragment.newInstance();
                } else {
                    fragment = new AliUserEmailRegisterFragment();
                }

                AliUserRegisterActivity loginActivity = (AliUserRegisterActivity) getActivity();
                loginActivity.addFragment(fragment, "aliuser_email_code_reg");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The token goes to the profile fragment as "registerToken" with tokenType "PHONE_VERIFIED";
     * building them on an Intent and taking getExtras yields the argument Bundle. Exceptions are
     * printed and leave this page in place.
     */
    public void onRegisterSuccess(String ocpToken) {
        if (getActivity() != null) {
            try {
                Fragment fragment;
                if(AliUserLogin.mAppreanceExtentions != null && AliUserLogin.mAppreanceExtentions.fullyCustomizedRegisterProfileFragment != null) {
                    fragment = (Fragment) AliUserLogin.mAppreanceExtentions.fullyCustomizedRegisterProfileFragment.newInstance();
                }else{
                    fragment = new AliUserRegisterProfileFragment();
                }

                Intent intent = new Intent();
                intent.putExtra("registerToken", ocpToken);
                intent.putExtra("tokenType", "PHONE_VERIFIED");

                Bundle bundle = intent.getExtras();
                fragment.setArguments(bundle);

                AliUserRegisterActivity loginActivity = (AliUserRegisterActivity) getActivity();
                loginActivity.addFragment(fragment, "aliuser_fill_profile_reg");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void verifyCheckCodeAction(){
        Map<String, String> maps = new HashMap<>();
        maps.put("spm", "a21et.12493115.comfirm.1");
        UserTrackAdapter.sendControlUT(PAGE_NAME, "Button-VerifySms","",maps);
        verifyCheckCode();
    }

    /**
     * Throwable is caught, so any failure during validation or in the presenter call is only
     * printed.
     */
    protected void sendCodeAction() {
        UserTrackAdapter.sendControlUT(PAGE_NAME, "Button-SendSms");
        try{
            onSendSMSAction();
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Re-enables the field in case it was disabled, and hides the success tip because it no longer
     * matches the number.
     */
    protected void clearMobile() {
        mMobileET.getEditableText().clear();
        mMobileET.setEnabled(true);
        setTipGone();
    }

    /**
     * INVISIBLE keeps the tip's space in the layout, so the form does not shift.
     */
    protected void setTipGone(){
        if(mSmsSuccessTipTV != null){
            mSmsSuccessTipTV.setVisibility(View.INVISIBLE);
        }
    }

    private void applyRegion(){
        if(!isActive()){
            return;
        }
    }

    /**
     * The number is normalized by getMobile and stored in mMobileStr. An invalid number shows a
     * toast and sends nothing. Focus moves to the code field before the request.
     */
    protected void onSendSMSAction() {
        mMobileStr = getMobile();
        if (!isMobileValid(mMobileStr)) {
            Toast.makeText(getBaseActivity(),
                    R.string.aliuser_phone_number_invalidate, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (mSMSCodeET != null) {
            mSMSCodeET.requestFocus();
        }
        mPresenter.sendSMS(buildRegisterParam());
    }

    /**
     * With a region pattern, the area code without '+' is prefixed to the space-free number, and
     * the whole string must match: code "+86" and "13800138000" test "8613800138000". Without a
     * pattern, only the length counts, from 6 to 20 inclusive, so a 5-digit entry fails.
     */
    protected boolean isMobileValid(String mobile) {
        if(TextUtils.isEmpty(mobile)){
            return false;
        }
        if (mRegionInfo != null && !TextUtils.isEmpty(mRegionInfo.checkPattern)) {
            String temp = mobile.replaceAll(" ", "");
            String phone = mRegionInfo.code.replace("+", "") + temp;
            return phone.matches(mRegionInfo.checkPattern);
        } else {
            return mobile.length() >= 6 && mobile.length() <= 20;
        }
    }



    /**
     * Returns true once the verify request is issued, not when the code is accepted; an empty code
     * only shows the hint toast.
     */
    public boolean verifyCheckCode() {
        if (TextUtils.isEmpty(mSMSCodeET.getText())) {
            this.toast(getString(R.string.aliuser_sms_code_hint), Toast.LENGTH_SHORT);
            return false;
        } else {
            mPresenter.verify(createBaseRegisterParam(), buildRegisterParam());
            return true;
        }
    }

    /**
     * verify receives null as its first argument unless a subclass overrides this.
     */
    protected RegistParam createBaseRegisterParam(){
        return null;
    }

    /**
     * Falls back to "CN" when there is no region or its domain is empty.
     */
    public String getCountryCode() {
        if(mRegionInfo != null && !TextUtils.isEmpty(mRegionInfo.domain)){
            return mRegionInfo.domain;
        }
        return "CN";
    }

    /**
     * Reads the views afresh on each call, so the parameter reflects what is on screen now. The
     * region code is passed as is, unlike isMobileValid, which strips '+'.
     */
    protected OceanRegisterParam buildRegisterParam() {
        OceanRegisterParam oceanRegisterParam = new OceanRegisterParam();
        oceanRegisterParam.mobileNum = getMobile();
        if (mSMSCodeET != null) {
            oceanRegisterParam.checkCode = mSMSCodeET.getText().toString().trim();
        }
        if(mRegionInfo != null){
            oceanRegisterParam.countryCode = mRegionInfo.domain;
            oceanRegisterParam.mobileAreaCode = mRegionInfo.code;
        } else{
            oceanRegisterParam.countryCode = "CN";
            oceanRegisterParam.mobileAreaCode = "86";
        }

        return oceanRegisterParam;
    }

    /**
     * Removes every space, so a formatted "138 0013 8000" becomes "13800138000".
     */
    protected String getMobile() {
        return mMobileET.getText().toString().trim().replaceAll(" ", "");
    }

    /**
     * Reports a failed result with the server message when present; the toast falls back to the
     * generic server-error text when the message is empty.
     */
    public void onRegisterFail(int areaCode, String message) {
        Map<String, String> uploadMap = new HashMap<String, String>();
        uploadMap.put("is_success", "F");
        if (!TextUtils.isEmpty(message)) {
            uploadMap.put("result", message);
        }

        UserTrackAdapter.sendUT(getPageName(), "VerifyResult",
                String.valueOf(areaCode), uploadMap);
        this.toast(
                TextUtils.isEmpty(message) ? getString(R.string.aliuser_sever_error)
                        : message, Toast.LENGTH_SHORT);
    }

    /**
     * The send button counts down the given time with one-second ticks; while it runs,
     * checkRegAble keeps the button disabled.
     */
    public void onSendSMSSuccess(long millisecond) {
        showSendSMSTip();
        mSendSMSCodeBtn.startCountDown(millisecond, 1000);
        if(mSmsSuccessTipTV != null){
            mSmsSuccessTipTV.setText(getString(R.string.aliuser_sms_code_success_hint));
        }
    }

    protected void showSendSMSTip(){
        if(mSmsSuccessTipTV != null){
            mSmsSuccessTipTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opened with request code 3001; an OK result leads to the email page in onActivityResult.
     */
    public void onSamePersion(String mobile, String email, String message) {
        AliUserSamePersionActivity.navToSamePersionPage(mAttachedActivity, mobile, email, "", 3001);
    }

    public void onCheckAuthNumSuccess() {
    }

    public void onCheckAuthNumFail() {
    }



    public void onNumAuthRegisterFail(RpcResponse rpcResponse) {
    }

    /**
     * One watcher class serves both fields, telling them apart by the id of the EditText it holds.
     */
    public class RegTextWatcher implements TextWatcher {

        private WeakReference<EditText> editText;

        public RegTextWatcher(EditText editText) {
            this.editText = new WeakReference<>(editText);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The clear button is hidden when the field is empty, and shown only when it is also
            // enabled.
            if (editText.get().getId() == R.id.aliuser_register_mobile_et) {
                // 清除图标
                if (mMobileClearBtn != null) {
                    if (s == null || s.length() == 0) {
                        if (mMobileClearBtn.getVisibility() != View.GONE) {
                            mMobileClearBtn.setVisibility(View.GONE);
                        }
                    } else {
                        if (mobileUT){
                            mobileUT = false;
                            UserTrackAdapter.sendUT(PAGE_NAME, "InputPhone");
                        }
                        if (mMobileClearBtn.getVisibility() != View.VISIBLE
                                && mMobileClearBtn.isEnabled()) {
                            mMobileClearBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (editText.get().getId() == R.id.aliuser_register_sms_code_et) {
                if (s != null && s.length() > 0) {
                    if (checkcodeUT){
                        checkcodeUT = false;
                        UserTrackAdapter.sendUT(PAGE_NAME, "InputCode");
                    }
                }
            }
            // Runs after every change to either field.
            checkRegAble(editText.get());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // 内容即将改变的时候，滚动到底部
            if (mRegScroll != null) {
                // Keeps the next button scrolled into view while the user types.
                mRegScroll.scrollTo(0, mNextStepBtn.getBottom());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * The send button is re-evaluated only for edits to the mobile field: it is enabled when the
     * number is non-empty and no countdown is running. The next button needs a non-empty number
     * and a code of at least 4 characters, so "123" keeps it disabled and "1234" enables it.
     */
    protected void checkRegAble(EditText editText){
        EditText currentET = editText;
        if (currentET.getId() == R.id.aliuser_register_mobile_et) {
            if (!TextUtils.isEmpty(mMobileET.getText().toString())
                    && !mSendSMSCodeBtn.isCountDowning()) {
                mSendSMSCodeBtn.setEnabled(true);
            } else {
                mSendSMSCodeBtn.setEnabled(false);
            }
        }

        String messageCode = mSMSCodeET.getText().toString();
        if (!TextUtils.isEmpty(mMobileET.getText().toString())
                && !TextUtils.isEmpty(messageCode)
                && messageCode.length() >= 4) {
            mNextStepBtn.setEnabled(true);
        } else {
            mNextStepBtn.setEnabled(false);
        }
    }

    /**
     * A null response or code 4 shows the generic error and hides the success tip; any other
     * failure shows the server's own message.
     */
    public void onSMSSendFail(RpcResponse rpcResponse) {
        if (rpcResponse == null || rpcResponse.code == 4) {//系统错误
            this.toast(getString(R.string.aliuser_sever_error), Toast.LENGTH_SHORT);
            setTipGone();
        } else {
            this.toast(rpcResponse.message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Uses request code 1001, so an OK result here counts as the SMS having been sent.
     */
    public void onNeedVerification(String h5Url, int areaCode) {
        NavigatorManager.getInstance()
                .navToVerificationPage(mAttachedActivity, h5Url, 1001);
    }

    public void onH5(String h5Url) {
        NavigatorManager.getInstance().navToRegWebViewPage(mAttachedActivity, h5Url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {// 滑动验证码验证返回
                Map<String, String> usertrack = new HashMap<String, String>();
                usertrack.put("result", "SlideSuccess");
                UserTrackAdapter.sendUT(PAGE_NAME, "SendSlideCheckResult", usertrack);
                onSendSMSSuccess(60000L);
            } else if (requestCode == 2001) {
                if(data != null){
                    mRegionInfo = (RegionInfo) data.getParcelableExtra("region");
                    if(mRegionInfo != null){
                        mRegionTV.setText(mRegionInfo.code);
                        resizeMobileETPadding();
                        adjustMobileETMaxLength();
                    }
                }
            } else if (requestCode == 3001){
                switchToEmailPage();
            }
        } else{
            // When request 257 returns result 259 with a non-empty "sig", the SMS is requested
            // again. The parameter is rebuilt from the views and carries the session id, signature
            // and token extras.
            if(requestCode == 257 && resultCode == 259
                    && data != null && !TextUtils.isEmpty(data.getStringExtra("sig"))){
                OceanRegisterParam oceanRegisterParam = buildRegisterParam();
                oceanRegisterParam.ncSessionId = data.getStringExtra("csessionid");
                oceanRegisterParam.ncSignature = data.getStringExtra("sig");
                oceanRegisterParam.ncToken = data.getStringExtra("token");
                mPresenter.sendSMS(oceanRegisterParam);
            }
        }
    }

    /**
     * Both branches set a single 20-character length filter, replacing any earlier filters. From
     * API 21, CN swaps in the formatting watcher and other regions swap back to RegTextWatcher.
     * The old watcher is removed first so watchers don't pile up on repeated region changes; below
     * API 21 the current watcher stays.
     */
    protected void adjustMobileETMaxLength(){
        if(mRegionInfo != null && TextUtils.equals("CN", mRegionInfo.domain)){
            mMobileET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String country = Locale.CHINA
                        .getCountry();
                mMobileET.removeTextChangedListener(mMobileTextWatcher);
                mMobileTextWatcher = new MobileTextWatcher(mMobileET,
                        country);
                mMobileET.addTextChangedListener(mMobileTextWatcher);
            }
        } else{
            mMobileET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMobileET.removeTextChangedListener(mMobileTextWatcher);
                mMobileTextWatcher = new RegTextWatcher(mMobileET);
                mMobileET.addTextChangedListener(mMobileTextWatcher);
            }
        }
    }

    /**
     * Formats the number through the platform's country-aware formatting watcher. Unlike
     * RegTextWatcher it only re-runs checkRegAble, so while it is attached the clear button, the
     * one-shot input event and the scroll are not driven by typing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class MobileTextWatcher extends PhoneNumberFormattingTextWatcher {

        private WeakReference<EditText> editText;

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private MobileTextWatcher(EditText editText, String countryCode) {
            super(countryCode);
            this.editText = new WeakReference<EditText>(editText);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The base class formats the text first, so the button check sees the formatted
            // content.
            super.onTextChanged(s, start, before, count);

            checkRegAble(editText.get());
        }

    }

    /**
     * Waits for the next layout pass so the label's width is measured, then removes itself so it
     * runs once. The right padding becomes the label width plus 30 pixels: a 90-pixel label gives
     * 120.
     */
    protected void resizeMobileETPadding(){
        mRegionTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRegionTV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mMobileET.setPadding( mMobileET.getPaddingLeft() ,  mMobileET.getPaddingTop(),
                        mRegionTV.getWidth()+30, mMobileET.getPaddingBottom());
            }
        });
    }

    public boolean isActive() {
        return isActivityAvaiable();
    }

    public BaseActivity getBaseActivity() {
        return mAttachedActivity;
    }

    public void toast(String text, int duration) {
        super.toast(text, duration);
    }

    /**
     * The dialog is shown only while the activity is available. A chosen region updates the label,
     * padding and watcher as a 2001 result does, while choosing null leaves mRegionInfo null with
     * nothing else changed. Failures in show are printed.
     */
    public void onGetRegion(List regionInfoList){
        if(isActive()){
            RegionDialogFragment dialog = new RegionDialogFragment();
            dialog.setList(regionInfoList);
            dialog.setRegionListener(new RegionListener() {
                @Override
                public void onClick(RegionInfo regionInfo) {
                    mRegionInfo = regionInfo;
                    if(mRegionInfo != null){
                        mRegionTV.setText(mRegionInfo.code);
                        resizeMobileETPadding();
                        adjustMobileETMaxLength();
                    }
                }
            });
            dialog.setCurrentRegion(mRegionInfo);
            dialog.setupAdapter(getActivity());
            try {
                dialog.show(getActivity().getSupportFragmentManager(),
                        "MobileRegisterRegionDialog");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    public void showLoading() {
        showProgress("");
    }

    /**
     * Skips dismissal once the activity is no longer available.
     */
    public void dismissLoading() {
        if (isActivityAvaiable()) {
            dismissProgress();
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestory();
        mMobileET.removeTextChangedListener(mMobileTextWatcher);
        if (mSMSCodeET != null) {
            mSMSCodeET.removeTextChangedListener(mSmsCodeTextWatcher);
        }
        if(mSendSMSCodeBtn != null) {
            mSendSMSCodeBtn.cancelCountDown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        UserTrackAdapter.sendControlUT(getPageName(), "Btn_Back");
        return false;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
