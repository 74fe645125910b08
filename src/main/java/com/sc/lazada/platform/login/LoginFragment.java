/*
 * Runs a login screen. It inflates the form and binds the email, password and captcha fields.
 * Login, captcha and country requests go through the LoginManager2 instance, which reports back
 * through this fragment's OnLoginCallback methods. Text watchers post delayed updates that clear
 * error states and enable the login button only when both email and password are non-empty. A
 * captcha row appears on certain failure codes, on any retry count of at least 1, or when the
 * previous visit left it open. The typed email and captcha state are kept in LoginConstants2
 * statics across onPause.
 */
package com.sc.lazada.platform.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.common.ui.base.AbsBaseFragment;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.impl.AppNavigator;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.impl.CountryItem;
import com.sc.lazada.kit.impl.SoftKeyBoardListener;
import com.sc.lazada.kit.util.SdkVersion;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.PlatformUtils;
import com.sc.lazada.platform.bundle.BundleManager;
import com.sc.lazada.platform.login.main.LoginManager2;
import com.sc.lazada.platform.login.main.OnLoginCallback;
import com.sc.lazada.platform.login.main.cl.CountryDialog;
import com.sc.lazada.platform.login.main.cl.LanguageDialog;
import com.sc.lazada.platform.login.main.cl.OnLoginDismissListener;
import com.sc.lazada.platform.login.thirdparty.LoginDialog;
import com.sc.lazada.platform.login.thirdparty.ThirdPartyLoginManager;
import com.sc.lazada.platform.login.view.LoginEmailDialog;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.plugin.IPluginService;

import java.util.HashMap;
import java.util.List;

/**
 * 登录页面
 */
public class LoginFragment extends AbsBaseFragment implements View.OnClickListener,
            View.OnFocusChangeListener, ILocalEventCallback, SoftKeyBoardListener.OnSoftKeyBoardChangeListener,
            OnLoginCallback, OnLoginDismissListener, ThirdPartyLoginManager.LoginCallback{

    private static final int EMAIL_SHOW_FLAG = 0;
    private static final String TAG = "LoginFragment";

    private View mLoginChoceL; // 设置语言的超链接
    private View mLoginChiceC; //设置国家的超链接
    private ScrollView mScrollView;
    private EditText mEmail;
    private EditText mPassword;
    private View mLoginEmailImg;
    private TextView mLogin;
    /**
     * Created in onCreateView around mScrollView; keyBoardShow scrolls it to its target and
     * keyBoardHide scrolls it back to the top.
     */
    private ScrollAnimator mScrollHelper;
    private View mCreateAccount;

    private LanguageDialog mLanguageDialog; //选择语言
    /**
     * Receives this fragment as its callback in onCreateView, so every login, captcha and country
     * result comes back through the OnLoginCallback methods below; onDestroy tears it down.
     */
    private LoginManager2 mController; //控制器
    private TextView mCountryView;
    /**
     * Starts false, so the password is masked until updatePasswordEye flips it.
     */
    private boolean mEyeOpen;//密码默认是否显示
    private ImageView mPasswordEye;
    private EditText mVerificationEditText;
    private ImageView mVerificationNetImg;
    private ImageView mCountryFlag; // 国家Icon
    private View mVerificaionView;
    private View mVerificationRefresh;
    private View mForgetView;
    private View mEmailDown;
    private TextView mEmailError;
    private TextView mPasswordError;
    private TextView mVerificationError;
    private View mEmailDelete;
    private View mPasswordDelete;
    private View mEmailLine;
    private View mPasswordLine;
    private View mVerificationLine;
    /**
     * Its visibility is the single "captcha required" flag: doLogin demands captcha text only
     * while it is VISIBLE, onPause saves it into LoginConstants2.forceRefresh, and
     * showVerificationView toggles it.
     */
    private View mVerificaionParent;
    private View mPasswordImg;
    private TextView mLanguageTextview;
    private LoginEmailDialog mEmailDialog;
    // 客户是否登录成功
    private boolean mLoginSuccess;

    private ImageView mLogo;
    private TextView tvPowerBy;

    private LoginDialog thirdPartyLoginDialog;
    /**
     * Created only by initFacebookShare; onActivityResult forwards results to it only when it is
     * non-null.
     */
    private ThirdPartyLoginManager thirdPartyLoginManager;

    /**
     * 注册软键盘改变的监听
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is bound to the host activity's window, so keyboard changes there call
        // keyBoardShow and keyBoardHide, which drive mScrollHelper.
        SoftKeyBoardListener.setListener(getActivity(), this);
    }

    /**
     * 注册本地广播
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister call in onDestroy; messages reach onEvent when they match the
        // type returned by getEventType.
        LocalEventBus.getInstance().register(this);
    }

    /**
     * Inflates the form and looks up every view. It wires the click, text and editor listeners,
     * takes the controller, fills in country, language and email, and then restores what onPause
     * cached. initEditText runs before initView so that the email doInit fills in already fires
     * the email watcher, which updates the clear icon and login button.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutResources.login_main, container, false);
        mLogo = view.findViewById(AppResources.Id.login_env);
        //非发布版本下,点击登录界面logo弹出环境切换框
        if(AppContext.isDebug() || AppContext.isTestEnv()){
            view.findViewById(AppResources.Id.login_env).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnvConfig.showSwitchDialog(getContext(), new EnvConfig.OnSwitchEnvCallback() {
                        @Override
                        public void onEnvChanged(int envIndex) {
                            // The envIndex reported by the dialog is not passed on;
                            // PlatformUtils.switchEnv is called without arguments.
                            PlatformUtils.switchEnv();
                        }
                    });
                }
            });
        }
        mScrollView = view.findViewById(AppResources.Id.login_scroll);
        mCountryFlag = view.findViewById(AppResources.Id.login_choice_image);
        mCountryView = view.findViewById(AppResources.Id.login_choice_text);
        mLanguageTextview = view.findViewById(AppResources.Id.login_language_view);
        mCreateAccount = view.findViewById(AppResources.Id.login_create);
        mLogin = view.findViewById(AppResources.Id.login_login);
        mLoginChiceC = view.findViewById(AppResources.Id.login_choice_c);
        mLoginChoceL =  view.findViewById(AppResources.Id.login_choice_l);
        mLoginEmailImg = view.findViewById(AppResources.Id.login_eamil_img);
        mEmail = view.findViewById(AppResources.Id.login_email_edit);
        mEmailDelete = view.findViewById(AppResources.Id.login_email_delete);
        mEmailDown = view.findViewById(AppResources.Id.login_email_down);
        mEmailError = view.findViewById(AppResources.Id.login_email_error);
        mEmailLine = view.findViewById(AppResources.Id.login_email_line);

        mPasswordImg = view.findViewById(AppResources.Id.login_password_img);
        mPassword = view.findViewById(AppResources.Id.login_password_edit);
        mPasswordDelete = view.findViewById(AppResources.Id.login_password_delete);
        mPasswordEye = view.findViewById(AppResources.Id.login_eye);
        mPasswordError = view.findViewById(AppResources.Id.login_password_error);
        mPasswordLine = view.findViewById(AppResources.Id.login_password_line);

        mVerificaionParent = view.findViewById(AppResources.Id.login_veri_parent);
        mVerificationEditText = view.findViewById(AppResources.Id.login_veri_edit);
        mVerificaionView = view.findViewById(AppResources.Id.login_veri_img);
        mVerificationError = view.findViewById(AppResources.Id.login_verifi_error);
        mVerificationLine = view.findViewById(AppResources.Id.login_veri_line);

        mVerificationNetImg = view.findViewById(AppResources.Id.login_veri_netimag);
        mVerificationRefresh = view.findViewById(AppResources.Id.login_veri_refresh);
        mForgetView = view.findViewById(AppResources.Id.login_forget);

        //设置版本号
        tvPowerBy = view.findViewById(AppResources.Id.tv_power);
        // Only debug builds get the label, built as "V", the version name, "-Debug-", the
        // environment name and a fixed suffix; in other builds tvPowerBy keeps the visibility from
        // the layout.
        if(AppContext.isDebug()){
            StringBuilder powerBy = new StringBuilder("V");
            powerBy.append(EnvConfig.getEnvProperties().getVersionName());
            if (AppContext.isDebug()) {
                powerBy.append("-Debug-");
                powerBy.append(EnvConfig.getEnvName());
                powerBy.append("1015-1741");
            }
            tvPowerBy.setText(powerBy);
            tvPowerBy.setVisibility(View.VISIBLE);
        }

        // 监听事件
        mCreateAccount.setOnClickListener(this);
        mLogin.setOnClickListener(this); //登录
        mLoginChiceC.setOnClickListener(this);
        mLoginChoceL.setOnClickListener(this);
        mEmail.setOnClickListener(this);
        mEmailDelete.setOnClickListener(this);
        mEmailDown.setOnClickListener(this);
        mPassword.setOnClickListener(this);
        mPasswordDelete.setOnClickListener(this);
        mForgetView.setOnClickListener(this);
        mPasswordEye.setOnClickListener(this);
        mVerificationRefresh.setOnClickListener(this);

        //初始化邮箱选择框和密码选择框
        initEditText();

        //初始化逻辑控制类
        mController = LoginManager2.getInstance();
        // From here on, controller results are delivered to this fragment's callback methods.
        mController.setCallback(this);

        //键盘上弹下滑动画
        mScrollHelper = new ScrollAnimator(mScrollView);


        //初始化登录按钮,验证码按钮,国家按钮等界面信息
        initView();

        //恢复上次输入的邮箱
        if (!TextUtils.isEmpty(LoginConstants2.currentPageName)){
            // Runs after initView, so an email cached by onPause replaces the most recent login
            // email that doInit filled in. Example: last login a@x, and the user had typed b@y
            // before leaving, so b@y is shown with the cursor at its end.
            mEmail.setText(LoginConstants2.currentPageName);
            mEmail.setSelection(LoginConstants2.currentPageName.length());
        }
        //需要输入获取验证码
        if (LoginConstants2.forceRefresh){
            // forceRefresh is true when the captcha row was visible at the last onPause. The old
            // image belongs to the destroyed view, so the row is shown again and a new captcha is
            // requested.
            loadVerification();
        }
        // load offline package
        loadOfflinePackage();
        return view;
    }

    /**
     * Facebook第三方登录初始化
     * @param view
     */
    private void initFacebookShare(View view){
        // Passes this fragment as the LoginCallback, so onThirdPartyLogin receives the token,
        // email and type, and binds the buttons found under the given view.
        thirdPartyLoginManager = new ThirdPartyLoginManager(this);
        thirdPartyLoginManager.bindLoginButtons(view, null);
    }

    private void initEditText() {
        // Keeps the password field in the default typeface rather than one a password input type
        // may apply.
        mPassword.setTypeface(Typeface.DEFAULT);
        // Keeps a long email on a single scrolling line instead of wrapping.
        mEmail.setHorizontallyScrolling(true);
        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change posts its own runnable 300 ms later, and earlier ones are not
                // cancelled. A burst of typing therefore runs doEditMail once per change, each
                // time reading the current text. The isAdded check skips the work if the fragment
                // was detached in the meantime, since the update methods need getResources.
                AppContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isAdded()) {
                            return;
                        }
                        doEditMail();
                    }
                }, 300);
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same delayed pattern as the email watcher, guarded by isAdded for the same
                // reason.
                AppContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isAdded()) {
                            return;
                        }
                        doEditPassword();
                    }
                }, 300);
            }
        });
        mVerificationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any captcha edit clears the captcha error 500 ms later;
                        // updateVerification does its own isAdded check.
                        updateVerification(false, "");
                    }
                }, 500);
            }
        });
        //邮箱选项,点击邮箱输入框后跳到密码的输入框
        mEmail.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        //密码选项,点击密码输入框后,若不需要验证码,执行登录操作
        mPassword.setImeOptions(EditorInfo.IME_ACTION_GO);
        mVerificationEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
        //编辑结束监听
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles next, done and go actions, or an Enter key event; because && binds
                // tighter than ||, the null check only guards the Enter test. The focused field
                // decides the step: email moves focus to password, password logs in unless the
                // captcha row is visible, and captcha logs in. Returning true consumes the action
                // so the IME does not also apply its default.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if(mEmail.hasFocus()){
                        mPassword.requestFocus();
                        // Puts the cursor after any existing password text; with an empty field
                        // setSelection is skipped.
                        int textLength = mPassword.getText() != null ? mPassword.getText().toString().length() : 0;
                        if(textLength > 0){
                            mPassword.setSelection(textLength);
                        }
                    } else if(mPassword.hasFocus()){
                        if (View.VISIBLE != mVerificaionParent.getVisibility()) {
                            // The keyboard is hidden before logging in, which through keyBoardHide
                            // also scrolls the form back to the top.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
                            String token = null;
                            // A null token means a plain email and password login; onEvent is the
                            // path that supplies a non-null token.
                            doLogin(token);
                        }else{
                            mVerificationEditText.requestFocus();
                        }
                    }else if(mVerificationEditText.hasFocus()){
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Any window token of this window works for hiding the keyboard, so the
                        // password field's token is used even though focus is on the captcha
                        // field.
                        imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
                        String token = null;
                        doLogin(token);
                    }
                    return true;
                }
                return false;
            }
        };
        //编辑结束监听
        mEmail.setOnEditorActionListener(listener);
        mPassword.setOnEditorActionListener(listener);
        mVerificationEditText.setOnEditorActionListener(listener);
        //焦点变化
        mEmail.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);
        mVerificationEditText.setOnFocusChangeListener(this);
    }

    /**
     * 初始化界面文字
     */
    private void initView() {
        if(SdkVersion.isAtLeastLollipop()){
            // setLetterSpacing exists only from API 21, hence the version check.
            mLogin.setLetterSpacing(0.2f);
        }
        doInit();
    }

    /**
     * 设置国家,语言,邮箱和密码输入框
     */
    private void doInit() {
        // Also called by refreshFragment, so it must be safe to repeat on a live view. With no
        // country, the placeholder text lazada_login_country is shown, and doLogin compares
        // against that same string to block login. A flag id of 0 or less falls back to the
        // default flag, and a missing language name falls back to the English label.
        String country = CountryConfig.getCountry();
        if(!TextUtils.isEmpty(country)){
            mCountryView.setText(country);
            String defaultLaguage = CountryConfig.getLanguageName(country);
            if (!TextUtils.isEmpty(defaultLaguage)){
                mLanguageTextview.setText(defaultLaguage);
            } else {
                //当前语言为英文
                mLanguageTextview.setText(getResources().getString(AppResources.ResourceStrings.lazada_login_english));
            }
            int resId = mController.getFlagId(country);
            if (resId > 0) {
                mCountryFlag.setImageResource(resId);
            } else {
                mCountryFlag.setImageResource(AppResources.DrawableResources.country_default);
            }
        } else {
            //当前没有国家
            mCountryFlag.setImageResource(AppResources.DrawableResources.country_default);
            mCountryView.setText(getResources().getString(AppResources.ResourceStrings.lazada_login_country));
            mLanguageTextview.setText(getResources().getString(AppResources.ResourceStrings.lazada_login_english));
        }

        //获取历史登录用户
        String[] emails = LoginModule.getInstance().getLoginEmails();
        // A null or empty history hides the drop-down arrow; INVISIBLE keeps its space in the
        // layout.
        boolean hasEmail = emails != null && emails.length > 0;
        //如果有登录过,显示用户下拉框
        mEmailDown.setVisibility(hasEmail ? View.VISIBLE : View.INVISIBLE);
        //获取最近一次的登录用户email
        String currentEmail = LoginModule.getInstance().getLoginEmail();
        String textEmail = mEmail.getText().toString();
        // 第一次输入，且有最近的email，需要置顶最近的一次
        if (!TextUtils.isEmpty(currentEmail) && TextUtils.isEmpty(textEmail)){
            mEmail.setText(currentEmail);
            mEmail.setSelection(currentEmail.length());
        }

        //密码无论何时均为空
        String pass = mPassword.getText().toString();
        // Any password left in the field is wiped on every init, including refreshes.
        if(!TextUtils.isEmpty(pass)){
            mPassword.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Countries are fetched only when the app config asks for it; the result arrives in
        // onCountrySuccess.
        if(ConfigManager2.getInstance().getAppConfig().loadCountryFromNet()) {
            mController.fetchDefaultCountries();
        }

        // Reports the page view on every resume, not only on creation.
        UTTrackUtils.switchPage(getActivity(), "Page_login", LoginConstants2.SPM_LOGIN, null);
    }

    @Override
    public void refreshFragment() {
        // Drops any running progress and re-reads country, language and email state via doInit
        // before reporting the page again.
        hideProgress();
        doInit();
        UTTrackUtils.switchPage(getActivity(), "Page_login", LoginConstants2.SPM_LOGIN, null);
    }

    /**
     * 加载离线包数据
     */
    private void loadOfflinePackage(){

        IPluginService pluginService = ServiceManager.getInstance().getService(IPluginService.class);
        if (pluginService != null) {
            pluginService.loadNoUserOfflinePackage();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // At most one clear icon is shown, the one for the field gaining focus, and only if that
        // field has text. Focus loss changes nothing, and captcha focus hides both icons.
        if(v == mEmail && hasFocus){
            //email输入框选中时,隐藏密码的clear
            if(mPasswordDelete.getVisibility() != View.GONE){
                mPasswordDelete.setVisibility(View.GONE);
            }
            //email输入框选中时,若email不为空,则显示email clear
            if(!TextUtils.isEmpty(mEmail.getText().toString()) && mEmailDelete.getVisibility() != View.VISIBLE){
                mEmailDelete.setVisibility(View.VISIBLE);
            }
        }else if (v == mPassword && hasFocus){
            //密码输入框选中时,隐藏email的clear
            if(mEmailDelete.getVisibility() != View.GONE){
                mEmailDelete.setVisibility(View.GONE);
            }
            //密码输入框选中时,若password不为空,则显示 password clear
            if(!TextUtils.isEmpty(mPassword.getText().toString()) && mPasswordDelete.getVisibility() != View.VISIBLE){
                mPasswordDelete.setVisibility(View.VISIBLE);
            }
        }  else if (v == mVerificationEditText && hasFocus) {
            //验证框选中时,隐藏密码和邮箱的clear
            if (mPasswordDelete.getVisibility() != View.GONE) {
                mPasswordDelete.setVisibility(View.GONE);
            }
            if(mEmailDelete.getVisibility() != View.GONE){
                mEmailDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Ids with no branch, such as the email field's, fall through
        // without action.
        if (AppResources.Id.login_login == view.getId()) {
            String token = null;
            doLogin(token);
        } else if (AppResources.Id.login_password_edit == view.getId()) {
            // Tapping the password field refreshes its clear icon and the login button at once,
            // without waiting for the watcher delay.
            doEditPassword();
        } else if (AppResources.Id.login_choice_c == view.getId()) {
            doShowCountyDialog();
        } else if(AppResources.Id.login_choice_l == view.getId()) {
            doShowLanguageDialog();
        } else if(AppResources.Id.login_forget == view.getId()) {
            doForgetPassword();
        } else if (AppResources.Id.login_eye == view.getId()) {
            updatePasswordEye();
        } else if(AppResources.Id.login_email_down == view.getId()) {
            doShowEmailDialog();
        } else if (AppResources.Id.login_veri_refresh == view.getId()) {
            doSendGetVericationImg();
        } else if (AppResources.Id.login_email_delete == view.getId()) {
            doClearEmail();
        } else if (AppResources.Id.login_password_delete == view.getId()) {
            doClearPassword();
        } else if (AppResources.Id.login_create == view.getId()) {
            doRegisterJob();
        }
    }

    @Override
    public void onThirdPartyLogin(String token, String email, int type) {
        // The network check comes before showProgress, so no spinner is left running when offline;
        // the controller's callback later hides the progress.
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            StorageUtils.LazadaCoreModel.showTextToast(getContext(), getResources().getString(AppResources.ResourceStrings.lazada_app_nonet));
            return;
        }
        showProgress();
        mController.loginThirdParty(token, email, type);
    }

    /**
     * 点击注册
     */
    private void doRegisterJob() {
        // Nothing happens when no IPluginService is available; onGoToRegister repeats that check
        // and also requires the fragment to be visible.
        IPluginService pluginService = ServiceManager.getInstance().getService(IPluginService.class);
        if (pluginService != null){
            // 跳转到商家注册流程页面;
            String domain = EnvConfig.getEnvProperties().getLazadaDomain();
            // The page URL is the current environment's domain plus a fixed path and query string.
            final String url = domain + "/m/seller/page/registration_start?navbar=%7B%22visible%22%3A%20false%7D";
            onGoToRegister(url);
        }
    }

    /**
     * Checks run in a fixed order, each returning after a toast: empty email or password,
     * placeholder country, then no network. Only then is progress shown. If the captcha row is
     * visible and empty, an inline error replaces the request and progress is hidden again.
     * Example: email "a@b", password "p" and the placeholder country stop at the country toast
     * before any network check.
     */
    private void doLogin(String token) {
        // The next-page tracking property is set even when validation later refuses the login.
        UTTrackUtils.setNextPageProperties(LoginConstants2.SPM_LOGIN_ALT, null);
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();

        //邮箱或密码未填写时,提示不能为空
        if(TextUtils.isEmpty(email)||TextUtils.isEmpty(password)){
            StorageUtils.LazadaCoreModel.showTextToast(getContext(), getResources().getString(AppResources.ResourceStrings.lazada_login_accountpasswordcannotempty));
            return ;
        }

        String country = mCountryView.getText().toString();
        if(getResources().getString(AppResources.ResourceStrings.lazada_login_country).equals(country)) {
            StorageUtils.LazadaCoreModel.showTextToast(getContext(), getResources().getString(AppResources.ResourceStrings.lazada_login_nocountryerror));
            return;
        }

        //没有网络
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            StorageUtils.LazadaCoreModel.showTextToast(getContext(), getResources().getString(AppResources.ResourceStrings.lazada_app_nonet));
            return;
        }

        showProgress();

        // When the captcha row is hidden, an empty string is sent as the captcha.
        String captcha = "";
        //验证码区域可见
        if (mVerificaionParent.getVisibility() == View.VISIBLE) {
            captcha = mVerificationEditText.getText().toString();
            if (TextUtils.isEmpty(captcha)) {
                updateVerification(true, "can't be null");
                hideProgress();
                return;
            }
        }

        mController.login(email, password,captcha,token);
    }

    /**
     * 清空邮箱
     */
    private void doClearEmail() {
        // Clearing the email also clears the password. Both setText calls trigger the watchers,
        // which 300 ms later refresh the clear icons and the login button.
        mEmail.setText("");
        mEmailDelete.setVisibility(View.GONE);
        doClearPassword();
    }

    private void doEditMail() {
        // Any email change also clears both the email and the password error states, since an
        // earlier server error may no longer apply.
        boolean isEmpty = TextUtils.isEmpty(mEmail.getText().toString());
        mEmailDelete.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        updateLoginView();

        updateLoginUser(false, "");
        updatePassword(false, "");
    }

    /**
     * 清空密码
     */
    private void doClearPassword() {
        mPassword.setText("");
        mPasswordDelete.setVisibility(View.INVISIBLE);
    }

    private void doEditPassword() {
        boolean isEmpty = TextUtils.isEmpty(mPassword.getText().toString());
        // The password clear icon uses INVISIBLE here and in doClearPassword, but GONE in
        // onFocusChange.
        mPasswordDelete.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        updateLoginView();
        updatePassword(false, "");
    }

    /**
     * 显示邮箱
     */
    private void doShowEmailDialog(){
        // A new dialog is built on every tap, with this fragment as its dismiss listener; onPause
        // dismisses it and drops the reference.
        mEmailDialog = new LoginEmailDialog(getContext());
        mEmailDialog.setDismissListener(this);
        mEmailDialog.show();
    }

    /**
     * 显示国家选择
     */
    private CountryDialog mSelectCountryDialog;
    private void doShowCountyDialog() {
        // The list comes from mController.getCountries(), which onCountrySuccess refreshes from
        // the network.
        mSelectCountryDialog = new CountryDialog(getActivity());
        mSelectCountryDialog.setCountries(this, mController.getCountries());
        mSelectCountryDialog.show();
    }

    /**
     * 显示语言选择
     */
    private void doShowLanguageDialog(){
        mLanguageDialog = new LanguageDialog(getContext());
        mLanguageDialog.setDismissListener(this);
        // Receives the CountryItem for the displayed country text, which may not match any country
        // when the placeholder is shown, together with the current language label.
        mLanguageDialog.setLanguages(mController.getCountry(mCountryView.getText().toString()) ,
                mLanguageTextview.getText().toString());
        mLanguageDialog.show();
    }

    /**
     * 跳转到忘记密码页面
     */
    private void doForgetPassword() {
        UTTrackUtils.setNextPageProperties(LoginConstants2.SPM_FORGOT_PASSWORD_ALT, null);
        // Navigation only happens when the host is LoginActivity. The current email text, possibly
        // empty, is passed under the key "emailkey".
        if (getActivity() instanceof LoginActivity) {
            LoginActivity activity = (LoginActivity) getActivity();
            HashMap<String, Object> params = new HashMap<>();
            String emailkey = mEmail.getText().toString();
            params.put("emailkey", emailkey);
            activity.gotoFragment("login_forget", params, true);
        }
    }


    /**
     * 出现验证码,点击获取验证
     */
    private void doSendGetVericationImg() {
        // Progress shown here is hidden by onCaptchaSuccess or onCaptchaFailure.
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            StorageUtils.LazadaCoreModel.showTextToast(getContext(), getResources().getString(AppResources.ResourceStrings.lazada_app_nonet));
            return;
        }
        showProgress();
        mController.requestCaptcha();
    }

    /**
     * 密码显示与否
     */
    private void updatePasswordEye() {
        //显示明文密码和密码
        mEyeOpen = !mEyeOpen;
        // The icon is the inverse of the state: while masked (mEyeOpen false) the open-eye image
        // is shown. Example: the first tap sets mEyeOpen to true, shows the closed-eye image and
        // reveals the text.
        mPasswordEye.setImageResource(!mEyeOpen ? AppResources.DrawableResources.login_eye_open : AppResources.DrawableResources.login_eye_close);
        if(mEyeOpen){//出现密码
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{//隐藏密明文
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (mPassword.length() > 0){
            //将光标设置在文本末尾
            mPassword.setSelection(mPassword.length());
        }
    }

    /**
     * 更新登录用户名显示
     * @param show
     * @param message
     */
    private void updateLoginUser(boolean show, String message) {
        // Requires an attached fragment because getResources is used. Icon, visibility and line
        // colour change only when the requested state differs from the current visibility, while
        // the message is always set. Example: show=false when the error is already GONE only sets
        // the text to "".
        if(!isAdded()){
            return;
        }
        if ((mEmailError.getVisibility() == View.VISIBLE) != show) {
            mLoginEmailImg.setBackgroundResource(show ? AppResources.DrawableResources.login_user_error : AppResources.DrawableResources.login_user);
            mEmailError.setVisibility(show ? View.VISIBLE : View.GONE);
            mEmailLine.setBackgroundColor(getResources().getColor(show ? AppResources.ColorResources.qn_ff4949 : AppResources.ColorResources.qn_dcdee2));
        }

        mEmailError.setText(message);
    }

    /**
     * 更新密码显示操作
     * @param show
     * @param message
     */
    private void updatePassword(boolean show, String message) {

        // Same attached check and state-change rule as updateLoginUser, applied to the password
        // row.
        if(!isAdded()){
            return;
        }

        if ((mPasswordError.getVisibility() == View.VISIBLE) != show) {
            mPasswordImg.setBackgroundResource(show ? AppResources.DrawableResources.login_password_error : AppResources.DrawableResources.login_password);
            mPasswordError.setVisibility(show ? View.VISIBLE : View.GONE);
            mPasswordLine.setBackgroundColor(getResources().getColor(show ? AppResources.ColorResources.qn_ff4949 : AppResources.ColorResources.qn_dcdee2));
        }
        mPasswordError.setText(message);
    }

    /**
     * 更新验证码显示操作
     * @param show
     * @param message
     */
    private void updateVerification(boolean show, String message) {

        // Same pattern for the captcha row; the empty-captcha check in doLogin uses it with "can't
        // be null".
        if(!isAdded()){
            return;
        }

        if ((mVerificationError.getVisibility() == View.VISIBLE) != show) {
            mVerificaionView.setBackgroundResource(show ? AppResources.DrawableResources.login_verification_error : AppResources.DrawableResources.login_verification);
            mVerificationError.setVisibility(show ? View.VISIBLE : View.GONE);
            mVerificationLine.setBackgroundColor(getResources().getColor(show ? AppResources.ColorResources.qn_ff4949 : AppResources.ColorResources.qn_dcdee2));
        }
        mVerificationError.setText(message);
    }

    /**
     * 显示或隐藏验证码区域view
     * @param token
     */
    private void showVerificationView(boolean token) {
        // The parameter is the desired visibility, not a token. Showing the row switches the
        // password IME action to NEXT so Enter moves to the captcha field; hiding it restores GO
        // so Enter logs in directly.
        if(token != (mVerificaionParent.getVisibility() == View.VISIBLE)){
            mPassword.setImeOptions(token ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_GO);
            mVerificaionParent.setVisibility(token ? View.VISIBLE:View.GONE);
        }
    }

    /**
     * 设置登录按钮
     */
    private void updateLoginView() {
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();
        // The button is enabled only when both fields are non-empty; whitespace counts as text
        // because TextUtils.isEmpty does not trim.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)){
            //设置为不可点击
            mLogin.setEnabled(false);
            //修改背景颜色
            mLogin.setBackgroundColor(getResources().getColor(AppResources.ColorResources.qn_4cff7e0a));
        } else {
            mLogin.setEnabled(true);
            mLogin.setBackgroundColor(getResources().getColor(AppResources.ColorResources.qn_ff7e0a));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Open dialogs are dismissed on pause and their references cleared, so the next tap builds
        // fresh ones.
        if(mEmailDialog != null){
            mEmailDialog.dismiss();
            mEmailDialog = null;
        }
        //隐藏语言对话框
        if(mLanguageDialog != null){
            mLanguageDialog.dismiss();
            mLanguageDialog = null;
        }

        // 隐藏国家选择状态
        if(mSelectCountryDialog != null){
            mSelectCountryDialog.dismiss();
            mSelectCountryDialog = null;
        }

        hideProgress();

        //缓存当前页面的状态（如果登录是成功的，则不需要缓存）
        if(!mLoginSuccess){
            LoginConstants2.currentPageName = mEmail.getText().toString();
            LoginConstants2.forceRefresh = mVerificaionParent.getVisibility() == View.VISIBLE;
        }
    }


    @Override
    public void onLoginSuccess() {
        // Results arriving while the fragment is not visible are ignored. On success the cached
        // email and captcha flag are cleared, so the next login screen starts fresh; then the main
        // screen opens and this activity finishes.
        if(!isVisible()){
            return;
        }
        //保存登录成功
        mLoginSuccess = true;
        LoginConstants2.currentPageName = "";
        LoginConstants2.forceRefresh = false;
        hideProgress();
        PlatformUtils.navigateToMain(getContext());
        getActivity().finish();
    }

    @Override
    public void onGoToRegister(String url) {
        // Invisible fragments ignore the request. Progress is hidden before the plugin check, so
        // it stops even when no plugin service exists.
        if(!isVisible()){
            return;
        }

        hideProgress();

        IPluginService pluginService = ServiceManager.getInstance().getService(IPluginService.class);
        if(pluginService == null){
            return;
        }

        // The page is opened through the plugin service with a fixed identifier and the given URL.
        pluginService.openQapPageNoUser(getActivity(), "100011", url);
    }

    @Override
    public void onOpenSecureCaptcha() {
        // Unlike the other callbacks, this one has no visibility check; it opens the environment's
        // captcha page through the plugin service when one exists.
        String domain = EnvConfig.getEnvProperties().getLazadaDomain();
        final String url = domain + "/m/secure/captcha";
        IPluginService pluginService = ServiceManager.getInstance().getService(IPluginService.class);
        if(pluginService != null){
            pluginService.openCommonUrlPage(getActivity(), url);
        }
    }

    @Override
    public String getEventType() {
        // Adding hashCode gives each fragment instance its own event type on the local bus.
        return "fragment_login" + hashCode();
    }

    @Override
    public void onEvent(LocalMessage msg) {
        // Only messages of type 11 with a non-empty string value act, and that value is used as
        // the login token for doLogin.
        if (msg != null && msg.getType() == 11) {
            String ext = msg.getStringValue();
            if(!TextUtils.isEmpty(ext)){
                doLogin(ext);
            }
        }
    }

    @Override
    public void onLoginFailure(String errorCode, int retryTime, int slidervalidate, String errorMessage) {
        if(!isVisible()){
            return;
        }
        hideProgress();

         //邮箱不存在
        if ("LSMS_USER_E0001".equals(errorCode)){
            updateLoginUser(true,errorMessage);
        } else if("LSMS_USER_E0002".equals(errorCode)) { //验证码错误
            if (mVerificaionParent.getVisibility() != View.VISIBLE){
                loadVerification();
            }
            updateVerification(true, getString(AppResources.ResourceStrings.lazada_login_verificationerror));
        } else if("LSMS_USER_E0007".equals(errorCode)){ //密码错误
            updatePassword(true, getString(AppResources.ResourceStrings.lazada_login_passworderror));
        } else if("LSMS_USER_E0008".equals(errorCode)){ //密码错误
            updatePassword(true, errorMessage);
            updateVerification(false, "");
        } else if("LSMS_USER_E00012".equals(errorCode)){ //邮箱不存在
            updateLoginUser(true,errorMessage);
        } else {
            StorageUtils.LazadaCoreModel.showTextToast(getContext(),errorMessage);
        }

        // Independent of the code, a retry count of 1 or more shows the captcha row and requests a
        // new image. Example: E0007 with retryTime 0 only marks the password, while any code with
        // retryTime 2 also loads a captcha.
        if (retryTime >= 1) {
            loadVerification();
        }
    }

    private void loadVerification(){
        // The row is made visible before the request, so the password IME action is already NEXT
        // when the image arrives.
        showVerificationView(true);
        //加载验证码
        mController.requestCaptcha();
    }

    @Override
    public void onCaptchaSuccess(Bitmap bitmap) {

        if(!isVisible()){
            return;
        }

        hideProgress();
        // A null bitmap leaves the previous image in place.
        if (bitmap != null){
            mVerificationNetImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onCaptchaFailure(String errorCode, int retryTime, String errorMessage) {
        if(!isVisible()){
            return;
        }
        hideProgress();
        // Only E0003 is shown inline under the captcha field; any other code becomes a toast.
        if ("LSMS_USER_E0003".equals(errorCode)){
            updateVerification(true, errorMessage);
        } else {
            StorageUtils.LazadaCoreModel.showTextToast(getContext(),errorMessage);
        }
    }

    @Override
    public void onCountrySuccess(List<String> countrys) {

        if(!isVisible()){
            return;
        }

        //更新国家列表
        mController.updateCountries(countrys);
        
        final String country = mCountryView.getText().toString();
        if (!TextUtils.isEmpty(country)){
            int resId = mController.getFlagId(country);
            if (resId > 0){
                mCountryFlag.setImageResource(resId);
            }
        }
    }

    @Override
    public void onChangeCountry(String country) {
        // The logo is reset and the flag updated only when an id is found. A country with a
        // language1 value opens the language dialog. Otherwise, if the label is not "English"
        // ignoring case, the label is set, bundles are told to switch, and the login activity is
        // restarted in English. Example: a country with empty language1 while another language is
        // shown leads to the English restart.
        mLogo.setImageDrawable(getResources().getDrawable(AppResources.DrawableResources.login_logo));
        mCountryView.setText(country);
        int resId = mController.getFlagId(country);
        if (resId > 0) {
            mCountryFlag.setImageResource(resId);
        }

        CountryItem item = mController.getCountry(country);
        // 该国家有其他语种时，显示语种选择框
        if(item != null && !TextUtils.isEmpty(item.language1)){
            doShowLanguageDialog();
        } else if (!"English".equalsIgnoreCase(mLanguageTextview.getText().toString())) {

            onChangeLanguage("English");

            BundleManager.getInstance().dispatchSwitchLanguage("English");
            AppNavigator.startLoginActivity(AppContext.getContext(), "English");
        }
    }

    @Override
    public void onChangeLanguage(String language) {
        mLanguageTextview.setText(language);
    }

    @Override
    public void onChangeEmail(String email) {
        // Skips the work when a non-empty email equals the current text; an empty email is always
        // handled as a clear.
        String currentEmail = mEmail.getText().toString();
        if (TextUtils.isEmpty(email) || !email.equals(currentEmail)) {
            mEmail.setText(email);

            if(!TextUtils.isEmpty(email)) {
                mEmail.setSelection(email.length());
            }

            // The history is read again because the email dialog may have removed entries; when
            // none remain, the arrow is hidden and a toast is shown.
            String[] emails = LoginModule.getInstance().getLoginEmails();
            boolean hasEmail = emails != null && emails.length > 0;
            mEmailDown.setVisibility(hasEmail ? View.VISIBLE : View.INVISIBLE);

            // Switching accounts clears both error states and the password so old input is not
            // reused.
            updateLoginUser(false, "");
            updatePassword(false, "");
            mPassword.setText("");

            // 没有任何邮箱
            if (!hasEmail) {
                StorageUtils.LazadaCoreModel.showTextToast(getContext(), getResources().getString(AppResources.ResourceStrings.lazada_login_clearaccountsuccess));
            }
        }

    }

    @Override
    public void keyBoardShow(int height) {
        StorageUtils.LazadaCoreDao.e("keyBoardShow height=" + height);
        // Scrolls the form so the fields stay above the keyboard.
        mScrollHelper.animateToTarget();
    }

    @Override
    public void keyBoardHide(int height) {
        StorageUtils.LazadaCoreDao.e("keyBoardHide height=" + height);
        mScrollHelper.animateToTop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onViewCreated; the controller and any third-party dialog
        // are also released.
        LocalEventBus.getInstance().unregister(this);
        if(mController != null){
            mController.onDestroy();
        }
        if (thirdPartyLoginDialog != null) {
            thirdPartyLoginDialog.dismissDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the third-party manager was created.
        if (thirdPartyLoginManager != null) {
            thirdPartyLoginManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
