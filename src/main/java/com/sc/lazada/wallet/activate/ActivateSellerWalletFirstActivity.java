/*
 * Runs step one of wallet activation. It fetches the seller's base info with step "1", shows
 * account type, full name, phone and email, and enables next only when those fields are present
 * and the agreement box is ticked. For THAILAND or PHILIPPINES, next opens the individual or
 * company second page depending on accountType. For any other or empty country it skips straight
 * to ActivateSellerWalletThirdActivity. Both tip texts carry clickable spans: one opens account
 * settings, the other opens the user-terms and privacy-policy URLs from the fetched info. A local
 * "close_acvivate_activity" broadcast finishes the screen.
 */
package com.sc.lazada.wallet.activate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.mvp.IView;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.WalletTrackingKeys;
import com.sc.lazada.wallet.entry.model.SellerBaseInfo;
import com.sc.lazada.wallet.view.CommonInfoItemView;
import com.sc.lazada.wallet.view.WithDrawalStepView;

import java.util.HashMap;

/**
 * 激活页面的第一页
 */
public class ActivateSellerWalletFirstActivity extends MVPBaseActivity<ActivatePageBaseInfoRequest> implements IView<SellerBaseInfo> {
    /**
     * Value of the "step" request parameter that selects this page's data from the presenter.
     */
    private final String STEP_1 = "1";

    private WithDrawalStepView stepView;
    /**
     * 提示信息
     */
    private CommonInfoItemView itemAccountType;
    private CommonInfoItemView itemFullName;
    private CommonInfoItemView itemMobilePhone;
    private CommonInfoItemView itemEmail;
    private TextView tvGotoAccountSetting;
    private TextView tvGotoUserTerms;
    private ImageView ivCheck;
    private TextView tvStep1Tips;
    private TextView btnNext;
    /**
     * Stays null until showSuccessPage runs. It is forwarded to whichever page next opens, and it
     * supplies the terms and policy URLs.
     */
    private SellerBaseInfo sellerInfo = null;
    /**
     * Stays 0 until a successful fetch sets it. Only the value 1 is treated as individual; every
     * other value shows "company" and routes to the company second page.
     */
    private int accountType = 0;
    /**
     * Starts true, so agreement counts as given until the user taps ivCheck. Each tap flips it.
     */
    private boolean isChecked = true;
    CloseActivityBroadCast myBroadCardReveiver=new CloseActivityBroadCast();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WalletResource.layout.activity_activate_seller_wallet_first);
        setStatusBarTranslucent();
        initFindView();
        initBottomAccountSettingView();
        initBottomPrivacyPolicyView();
        showProgress();
        remoteGetSellerWalletStep1();
        IntentFilter intentFilter =new IntentFilter();
        intentFilter.addAction("close_acvivate_activity");
        //注册关闭激活页面的广播
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCardReveiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCardReveiver);
    }

    private void initFindView() {
        stepView = (WithDrawalStepView) findViewById(WalletResource.id.step_view);
        itemAccountType = (CommonInfoItemView) findViewById(WalletResource.id.item_account_type);
        itemFullName = (CommonInfoItemView) findViewById(WalletResource.id.item_full_name);
        itemMobilePhone = (CommonInfoItemView) findViewById(WalletResource.id.item_mobile_phone);
        itemEmail = (CommonInfoItemView) findViewById(WalletResource.id.item_email);
        tvGotoAccountSetting = (TextView) findViewById(WalletResource.id.tv_goto_account_setting);
        tvGotoUserTerms = (TextView) findViewById(WalletResource.id.tv_goto_agree_user_team);
        ivCheck = (ImageView) findViewById(WalletResource.id.iv_check);
        tvStep1Tips = (TextView) findViewById(WalletResource.id.tv_step1_tips);
        btnNext = (TextView) findViewById(WalletResource.id.next);
        // Two steps by default. THAILAND and PHILIPPINES get three because only they go through a
        // second page; the others jump from step one to the third activity.
        stepView.setStepCounts(2);
        String country = CountryConfig.getCountry();
        tvStep1Tips.setText(getString(WalletResource.string.lazada_wallet_step1_confirm_information));
        if (!TextUtils.isEmpty(country)) {
            if ("THAILAND".equals(country) || "PHILIPPINES".equals(country)) {
                stepView.setStepCounts(3);
                tvStep1Tips.setText(getString(WalletResource.string.lazada_wallet_step1_basic_information));
            }
        }
        stepView.setCurrentStep(1);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTTrackUtils.commitClick("Page_Wallet_Activaton_Step1", "next");
                // The country is read again at click time rather than cached from initFindView.
                String country = CountryConfig.getCountry();
                if (TextUtils.isEmpty(country)) {
                    // With no country configured, the flow takes the same route as countries that
                    // have no second page.
                    gotoActivateSellerWalletThirdPage();
                    return;
                }
                if ("THAILAND".equals(country) || "PHILIPPINES".equals(country)) {

                    Intent intent = new Intent();
                    intent.putExtra("activate_seller_wallet_extra_seller_base_info", sellerInfo);
                    // accountType comes from the last successful fetch. Pressing next before any
                    // data arrives routes to the company page.
                    if (accountType == 1) {
                        //个人
                        intent.setClass(ActivateSellerWalletFirstActivity.this, ActivateSellerWalletIndividualSecondActivity.class);
                    } else {
                        //公司
                        intent.setClass(ActivateSellerWalletFirstActivity.this, ActivateSellerWalletCompanySecondActivity.class);
                    }
                    startActivity(intent);
                } else {
                    gotoActivateSellerWalletThirdPage();
                }
            }
        });

        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Swaps the drawable and flag together so the icon and isChecked stay in step.
                if (isChecked) {
                    ivCheck.setBackgroundResource(WalletResource.drawable.ic_wallet_unckeck);
                    isChecked = false;
                } else {
                    isChecked = true;
                    ivCheck.setBackgroundResource(WalletResource.drawable.ic_wallet_checked);
                }
                // Only setEnabled is updated here, whereas showSuccessPage also sets clickable and
                // focusable from the same check.
                btnNext.setEnabled(isNextBtnClickable());
            }
        });
    }

    private void gotoActivateSellerWalletThirdPage() {
        Intent intent = new Intent();
        intent.putExtra("activate_seller_wallet_extra_seller_base_info", sellerInfo);
        intent.setClass(ActivateSellerWalletFirstActivity.this, ActivateSellerWalletThirdActivity.class);
        startActivity(intent);
    }


    @Override
    public void showSuccessPage(SellerBaseInfo sellerBaseInfo) {
        hideProgress();
        // A null result is stored too. The rows then stay untouched and isNextBtnClickable returns
        // false.
        sellerInfo = sellerBaseInfo;
        if (sellerInfo != null) {
            itemAccountType.setTitle(getString(WalletResource.string.lazada_wallet_account_type));
            accountType = sellerBaseInfo.getAccountType();
            if (accountType == 1) {
                itemAccountType.setContent(getString(WalletResource.string.lazada_wallet_individual));

            } else {
                itemAccountType.setContent(getString(WalletResource.string.lazada_wallet_company));
            }

            itemFullName.setTitle(getString(WalletResource.string.lazada_wallet_full_name));
            itemFullName.setContent(sellerBaseInfo.getFullName());

            itemMobilePhone.setTitle(getString(WalletResource.string.lazada_wallet_mobile_phone));
            if (!TextUtils.isEmpty(sellerBaseInfo.getPhone())) {
                // The phone shows as plus, nation code, a space, then the number. For example,
                // nation code 12 and phone 3456 give "+12 3456". With no phone, the row is blanked
                // even if a nation code exists.
                itemMobilePhone.setContent("+" + sellerBaseInfo.getNationCode() + " " + sellerBaseInfo.getPhone());
            } else {
                itemMobilePhone.setContent("");
            }

            itemEmail.setTitle(getString(WalletResource.string.lazada_wallet_email));
            itemEmail.setContent(sellerBaseInfo.getEmail());
        }


        // All three button properties follow the same check, so a seller missing email, name or
        // phone cannot continue.
        boolean nextBtnClickable = isNextBtnClickable();
        btnNext.setEnabled(nextBtnClickable);
        btnNext.setClickable(nextBtnClickable);
        btnNext.setFocusable(nextBtnClickable);
    }

    @Override
    public void showErrorPage(Throwable e) {
        // A failed fetch only hides the spinner; the rows and button keep their state and
        // sellerInfo is not changed.
        hideProgress();
    }

    public class CloseActivityBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("close_acvivate_activity")) {
                ActivateSellerWalletFirstActivity.this.finish();
            }
        }
    }

    @Override
    protected ActivatePageBaseInfoRequest createPresenter() {
        return new ActivatePageBaseInfoRequest();
    }


    private void remoteGetSellerWalletStep1() {
        HashMap<String, String> parems = new HashMap<String, String>(1);
        parems.put("step", STEP_1);
        mPresenter.fetch(parems);
    }

    /**
     * The result requires fetched info with non-empty email, full name and phone, plus the ticked
     * agreement box. The account type is turned into a string before its emptiness check.
     */
    private boolean isNextBtnClickable() {
        return sellerInfo != null
                && !TextUtils.isEmpty("" + sellerInfo.getAccountType())
                && !TextUtils.isEmpty(sellerInfo.getEmail())
                && !TextUtils.isEmpty(sellerInfo.getFullName())
                && !TextUtils.isEmpty(sellerInfo.getPhone())
                && isChecked;
    }

    public void initBottomAccountSettingView() {
        String completeTips = getString(WalletResource.string.lazada_wallet_to_change_information_please_go_to_account_setting);
        String accountSetting = getString(WalletResource.string.lazada_wallet_account_setting);
        // As on the company page, the link covers the tail of the tip text, so the translated tip
        // must end with the account-setting label.
        int accountSettingStartIndex = completeTips.length() - accountSetting.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(completeTips);
        tvGotoAccountSetting.setMovementMethod(LinkMovementMethod.getInstance());
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(WalletResource.color.qn_00BFC6));
            }

            @Override
            public void onClick(View widget) {
                gotoAccountSetting(ActivateSellerWalletFirstActivity.this);
            }
        }, accountSettingStartIndex, completeTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvGotoAccountSetting.setText(spannableString);
        tvGotoAccountSetting.setHighlightColor(Color.parseColor("#00FFFFFF"));
    }

    private void gotoAccountSetting(Context context) {
        // Opens the form page with groupId=1, the profile group the second company page opens with
        // groupId=2. It then logs the click.
        QapInstance.getInstance().openDefaultQapPage(this, "qap:///common-form-page.js?groupId=1");
        UTTrackUtils.commitClick("Page_Wallet_Activaton_Step1", "account_setting");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 triggers a refetch, and no spinner is shown for it. Other codes are
        // ignored.
        if (requestCode == 1) {
            remoteGetSellerWalletStep1();
        }


    }

    private void initBottomPrivacyPolicyView() {
        String completeTips = getString(WalletResource.string.lazada_wallet_i_agree_to_the_user_terms_and_privacy_policy);
        String userTerms = getString(WalletResource.string.lazada_wallet_user_terms);
        String privacyPolicy = getString(WalletResource.string.lazada_wallet_privacy_policy);
        // Both labels must appear verbatim inside the tip, since indexOf returns -1 otherwise and
        // setSpan rejects a negative start. For example, a label found at index 15 with length 10
        // gets the span from 15 to 25.
        int userTermsStartIndex = completeTips.indexOf(userTerms);
        int userTermsEndIndex = userTermsStartIndex + userTerms.length();
        int privacyPolicyStartIndex = completeTips.indexOf(privacyPolicy);
        int privacyPolicyEndIndex = privacyPolicyStartIndex + privacyPolicy.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(completeTips);
        // Needed so the two ClickableSpans below receive taps.
        tvGotoUserTerms.setMovementMethod(LinkMovementMethod.getInstance());
        //用户条款
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(WalletResource.color.qn_00BFC6));
            }

            @Override
            public void onClick(View widget) {
                // Taps before a successful fetch, or when the URL is empty, do nothing. The link
                // becomes live only once showSuccessPage has stored info with a URL.
                if (sellerInfo != null && !TextUtils.isEmpty(sellerInfo.getUserTermUrl())) {
                    QapInstance.getInstance().openCommonUrlPage(ActivateSellerWalletFirstActivity.this, sellerInfo.getUserTermUrl());
                }

            }
        }, userTermsStartIndex, userTermsEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私政策
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(WalletResource.color.qn_00BFC6));
            }

            @Override
            public void onClick(View widget) {
                // Same guard as the user-terms link, using the policy URL instead.
                if (sellerInfo != null && !TextUtils.isEmpty(sellerInfo.getPolicyUrl())) {
                    QapInstance.getInstance().openCommonUrlPage(ActivateSellerWalletFirstActivity.this, sellerInfo.getPolicyUrl());
                }

            }
        }, privacyPolicyStartIndex, privacyPolicyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGotoUserTerms.setText(spannableString);
        // The transparent highlight hides the tap background on both links.
        tvGotoUserTerms.setHighlightColor(Color.parseColor("#00FFFFFF"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, "Page_Wallet_Activaton_Step1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No extra properties are sent, unlike the company second page, which adds a type on
        // pause.
        UTTrackUtils.pageDisappearWithProperties(this, WalletTrackingKeys.SPM_ACTIVATION_STEP1, null);
    }
}
