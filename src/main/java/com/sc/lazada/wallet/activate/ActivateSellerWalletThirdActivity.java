/*
 * Final step of wallet activation: it verifies the seller's phone with an SMS code and submits the
 * activation. On create it reads SellerBaseInfo from the intent, shows the phone number and
 * immediately sends a code through a direct Mtop call, while updateTime runs a 180-tick resend
 * countdown on a Handler. Typing any code enables Next, which posts the seller's details plus the
 * code through ActivateWalletSubmitRequest. On success it broadcasts the close action that also
 * finishes the second-step screen, then finishes itself two seconds later. The Handler is shared
 * by the countdown and the SMS callbacks, which stop it on failure, and it is cleared in
 * onDestroy.
 */
package com.sc.lazada.wallet.activate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.common.ui.mvp.IView;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.WalletTrackingKeys;
import com.sc.lazada.wallet.entry.model.SellerBaseInfo;
import com.sc.lazada.wallet.view.ActivateSuccessToast;
import com.sc.lazada.wallet.view.CommonInfoItemView;
import com.sc.lazada.wallet.view.WithDrawalStepView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ActivateSellerWalletThirdActivity extends MVPBaseActivity<ActivateWalletSubmitRequest>
        implements IView<Boolean> {

    /**
     * Countdown start value: the first tick runs at once and shows 179, then one tick follows per
     * second, so resend is re-enabled about 179 seconds after sending.
     */
    private final int BACKWARDS_CODE_MAX = 180;
    /**
     * Html template in which the first %s is the localized label and the second is the remaining
     * seconds, drawn in orange.
     */
    private final String RESEND_IN = "%s <font color=\"#ff7e0a\">%s</font> s";

    private SellerBaseInfo baseInfoBean;
    private CommonInfoItemView infoItemView;
    private EditText etInputCode;
    private TextView btnNext;
    private WithDrawalStepView stepView;
    /**
     * Created by the first updateTime call; getCode's callbacks use it, and they rely on
     * updateTime having run before the request is sent.
     */
    private Handler handler;
    private TextView tvGetCode;
    private TextView tvCodeErrorView;
    private TextView tvStep3Tips;
    /**
     * Business code sent with every SMS send request.
     */
    private String bizCode = "ewallet.activate.sms.verification";
    /**
     * Locale tag set in initViewVaules; it must be set before getCode runs.
     */
    private String lang;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WalletResource.layout.activity_activate_seller_wallet_third);
        setStatusBarTranslucent();
        // initIntentData has to run first because the view setup and the automatic code request
        // below read baseInfoBean, and initViewVaules sets lang before getCode uses it.
        initIntentData();
        initFindView();
        initStepView();
        initViewVaules();
        // Without seller info no code is sent automatically, and the send button's handler does
        // nothing either.
        if (baseInfoBean != null) {
            getCode(baseInfoBean.getNationCode(), baseInfoBean.getPhone(), lang, this);
        }

    }

    private void initIntentData() {
        baseInfoBean = (SellerBaseInfo) getIntent().getSerializableExtra("activate_seller_wallet_extra_seller_base_info");
    }

    private void initFindView() {

        stepView = findViewById(WalletResource.id.step_view);
        infoItemView = findViewById(WalletResource.id.item_info_1);
        tvStep3Tips = findViewById(WalletResource.id.tv_step3_tips);
        tvGetCode = findViewById(WalletResource.id.code_get);
        tvCodeErrorView = findViewById(WalletResource.id.code_error);
        etInputCode = findViewById(WalletResource.id.edit_code);
        btnNext = findViewById(WalletResource.id.next);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs baseInfoBean; without it the click only records the tracking
                // event.
                remoteActivateSellerWallet();
                UTTrackUtils.commitClick("Page_Wallet_Activation_Step3", "activation");
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseInfoBean != null) {
                    getCode(baseInfoBean.getNationCode(), baseInfoBean.getPhone(), lang, ActivateSellerWalletThirdActivity.this);
                }
                UTTrackUtils.commitClick("Page_Wallet_Activation_Step3", "send");
            }
        });

        etInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here, not the length or format of the code.
                if (s.length() <= 0) {
                    btnNext.setEnabled(false);
                } else {
                    btnNext.setEnabled(true);
                }
            }
        });
    }

    private void initStepView() {
        String currentCountry = CountryConfig.getCountry();
        // The two-step tip is the default; only Thailand and the Philippines switch to the step 3
        // tip.
        tvStep3Tips.setText(getString(WalletResource.string.lazada_wallet_step2_verify_phone_number));
        if (TextUtils.isEmpty(currentCountry)) {
            // An unknown country is treated like the two-step flow, with this screen as its last
            // step.
            stepView.setStepCounts(2);
            stepView.setCurrentStep(2);
            return;
        }
        if ("THAILAND".equals(currentCountry) || "PHILIPPINES".equals(currentCountry)) {
            tvStep3Tips.setText(WalletResource.string.lazada_wallet_step3_verify_phone_number);
            stepView.setCurrentStep(3);
        } else {
            stepView.setStepCounts(2);
            stepView.setCurrentStep(2);
        }
    }

    private void initViewVaules() {
        if (baseInfoBean != null) {
            if (!TextUtils.isEmpty(baseInfoBean.getPhone())) {
                infoItemView.setTitle(getString(WalletResource.string.lazada_wallet_mobile_phone));
                // Displayed as a plus sign, the nation code, a space and the phone, e.g. "+66
                // 812345678"; with an empty phone the row is left unset.
                infoItemView.setContent("+" + baseInfoBean.getNationCode() + " " + baseInfoBean.getPhone());
            }
        }
        lang = CountryConfig.toLocaleTag(CountryConfig.getLanguageCode());
    }

    @Override
    public void showSuccessPage(Boolean data) {
        // The Boolean value is not inspected; reaching this callback is what triggers the success
        // path.
        ActivateSuccessToast.show(this);
        Intent intent = new Intent();
        intent.setAction("close_acvivate_activity");
        // ActivateSellerWalletIndividualSecondActivity listens for this action and finishes when
        // it arrives.
        LocalBroadcastManager.getInstance(ActivateSellerWalletThirdActivity.this).sendBroadcast(intent);

        // This screen finishes 2000 ms after the broadcast rather than at once.
        btnNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    public void showErrorPage(Throwable throwable) {
        // Shows the raw exception message; the typed code and Next are left as they are, so the
        // same code can be sent again.
        ToastUtil.showTextMessage(ActivateSellerWalletThirdActivity.this, throwable.getMessage());
    }

    @Override
    protected ActivateWalletSubmitRequest createPresenter() {
        return new ActivateWalletSubmitRequest();
    }

    private void remoteActivateSellerWallet() {
        if (baseInfoBean == null) {
            return;
        }
        // accountType is turned into a String by concatenation; captchaCode is the typed text,
        // which is non-empty because Next is only enabled then.
        HashMap<String, String> params = new HashMap<>();
        params.put("nationCode", baseInfoBean.getNationCode());
        params.put("accountType", baseInfoBean.getAccountType() + "");
        params.put("phone", baseInfoBean.getPhone());
        params.put("fullName", baseInfoBean.getFullName());
        params.put("email", baseInfoBean.getEmail());
        params.put("captchaCode", etInputCode.getText().toString());
        mPresenter.fetch(params);
    }

    /**
     * 获取验证码接口调用
     * @param ncode 国家码
     * @param phone 电话号码
     * @param lang 语言
     * @param activity 当前Activity
     */
    private void getCode(String ncode, String phone, String lang, Activity activity) {
        // The offline check comes before updateTime, so with no network no countdown starts and
        // the handler may stay null.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showFormattedToast(activity, WalletResource.string.lazada_mtop_networkerror);
            return;
        }
        // The countdown starts before the request so the button is disabled at once; the failure
        // paths below undo it.
        updateTime(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("bizCode", bizCode);
        params.put("lang", lang);
        params.put("phone", phone);
        params.put("nationCode", ncode);

        MtopRequestBuilder bulder = new MtopRequestBuilder()
                .path("mtop.lazada.lsms.wallet.sms.send")
                .params(params)
                .needSession(true);

        // The request runs on the IO scheduler and its result comes back on the main thread, where
        // the views are updated.
        io.reactivex.Observable.create(bulder.build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A true result shows the sent-to notice in the error view, restyled with
                        // a different color; null or false counts as a failure.
                        if(aBoolean != null && aBoolean) {
                            tvCodeErrorView.setVisibility(View.VISIBLE);
                            tvCodeErrorView.setTextColor(activity.getResources().getColor(WalletResource.color.qn_7d9a9a));
                            tvCodeErrorView.setText(
                                    activity.getResources().
                                            getString(WalletResource.string.lazada_home_binding_phone_popup_phone_number_sent, "+" + ncode + " " + phone));
                        } else {
                            tvGetCode.setEnabled(true);
                            // Stops the countdown by clearing every pending runnable on the
                            // handler, then shows the phone error; sending was re-enabled just
                            // before.
                            handler.removeCallbacksAndMessages(null);
                            showPhoneNumberErrorView(activity.getResources().getString(WalletResource.string.lazada_home_binding_phone_popup_phone_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        tvGetCode.setEnabled(true);
                        handler.removeCallbacksAndMessages(null);
                        // Server response errors show their message under the field; any other
                        // failure only shows a network toast.
                        if(throwable instanceof MtopResponseErrorException) {
                            showPhoneNumberErrorView(throwable.getMessage());
                        } else
                            ToastUtil.showFormattedToast(activity, WalletResource.string.lazada_mtop_networkerror);
                    }
                });
    }

    private void updateTime(final Activity activity) {
        tvGetCode.setEnabled(false);
        if (handler == null) {
            // Looper.myLooper() is the calling thread's looper; both callers run on the main
            // thread, so the ticks run there too.
            handler = new Handler(Looper.myLooper());
        }
        handler.post(new Runnable() {
            // Each call posts a fresh runnable with its own counter, which starts at
            // BACKWARDS_CODE_MAX.
            int time = BACKWARDS_CODE_MAX;

            @Override
            public void run() {
                time--;
                // Example: the first tick turns 180 into 179; the 180th tick, about 179 s later,
                // reaches 0 and restores the resend label.
                if (time == 0) {
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText(activity.getResources().getString(WalletResource.string.lazada_wallet_resend_sms_code));
                    handler.removeCallbacksAndMessages(null);
                } else {
                    tvGetCode.setEnabled(false);
                    tvGetCode.setText(Html.fromHtml(String.format(RESEND_IN, activity.getResources().getString(WalletResource.string.lazada_wallet_resend_in), time)));
                    // Reschedules itself every 1000 ms until the counter reaches 0 or the handler
                    // is cleared.
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    private void showPhoneNumberErrorView(String message) {
        // Shared by both failure paths of getCode; focus moves to the message so it is brought
        // into view.
        tvCodeErrorView.requestFocus();
        tvCodeErrorView.setText(message);
        tvCodeErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(ActivateSellerWalletThirdActivity.this, "Page_Wallet_Activation_Step3");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The step 3 disappear event carries no extra properties.
        UTTrackUtils.pageDisappearWithProperties(ActivateSellerWalletThirdActivity.this, WalletTrackingKeys.SPM_ACTIVATION_STEP3, null);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown before super.onDestroy, so no tick touches views after the
        // screen is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
