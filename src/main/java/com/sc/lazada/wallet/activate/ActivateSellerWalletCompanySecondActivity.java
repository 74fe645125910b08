/*
 * Shows step two of wallet activation for company accounts. onCreate reads the seller base info
 * passed in from step one, builds the profile link and asks the presenter for data with step "2".
 * The answer comes back through showSuccessPage, which fills four info rows and enables the next
 * button only when all four shown values are non-empty. Which value goes in which row depends on
 * whether CountryConfig reports THAILAND. The next button passes the base info on unchanged to
 * ActivateSellerWalletThirdActivity, and a local "close_acvivate_activity" broadcast finishes this
 * screen.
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
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.mvp.IView;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.WalletTrackingKeys;
import com.sc.lazada.wallet.entry.model.SellerBaseInfo;
import com.sc.lazada.wallet.entry.model.WalletDetailBean;
import com.sc.lazada.wallet.view.CommonInfoItemView;
import com.sc.lazada.wallet.view.WithDrawalStepView;

import java.util.HashMap;
import java.util.Map;

public class ActivateSellerWalletCompanySecondActivity extends MVPBaseActivity<ActivatePageBeanRequest> implements IView<WalletDetailBean> {
    private WithDrawalStepView stepView;
    private CommonInfoItemView itemInfo1;
    private CommonInfoItemView itemInfo2;
    private CommonInfoItemView itemInfo3;
    private CommonInfoItemView itemInfo4;
    private TextView tvGotoProfile;
    private TextView btnNext;
    /**
     * Sent as the "step" request parameter so the presenter fetches this page's data rather than
     * step one's.
     */
    private String step2 = "2";
    /**
     * Filled only from the launching intent in initIntentData, so it is null if that extra was
     * absent. This page never changes it.
     */
    private SellerBaseInfo baseInfoBean;//第一页用来跳转第三页
    /**
     * The same instance must be used for registerReceiver in onCreate and unregisterReceiver in
     * onDestroy, so it is created once with the activity.
     */
    CloseActivityBroadCast myBroadCardReveiver=new CloseActivityBroadCast();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WalletResource.layout.activity_activate_seller_wallet_company_second);
        setStatusBarTranslucent();
        initFindView();
        initIntentData();
        initBottomProfileingView();
        // The spinner shown here is hidden again only by showSuccessPage or showErrorPage, once
        // the fetch below completes.
        showProgress();
        remoteGetCompanyInfo();
        IntentFilter intentFilter =new IntentFilter();
        intentFilter.addAction("close_acvivate_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCardReveiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the inner receiver, which holds a reference to this activity,
        // from being kept after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCardReveiver);
    }

    private void initFindView() {
        stepView = (WithDrawalStepView) findViewById(WalletResource.id.step_view);
        stepView.setCurrentStep(2);
        itemInfo1 = (CommonInfoItemView) findViewById(WalletResource.id.item_info_1);
        itemInfo2 = (CommonInfoItemView) findViewById(WalletResource.id.item_info_2);
        itemInfo3 = (CommonInfoItemView) findViewById(WalletResource.id.item_info_3);
        itemInfo4 = (CommonInfoItemView) findViewById(WalletResource.id.item_info_4);
        tvGotoProfile = (TextView) findViewById(WalletResource.id.tv_goto_profile);
        btnNext = (TextView) findViewById(WalletResource.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // This forwards the object received from step one under the same key, not anything
                // fetched on this page.
                intent.putExtra("activate_seller_wallet_extra_seller_base_info", baseInfoBean);
                intent.setClass(ActivateSellerWalletCompanySecondActivity.this, ActivateSellerWalletThirdActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initIntentData() {
        baseInfoBean = (SellerBaseInfo) getIntent().getSerializableExtra("activate_seller_wallet_extra_seller_base_info");
    }

    private void remoteGetCompanyInfo() {
        HashMap<String, String> parems = new HashMap<String, String>(1);
        parems.put("step", step2);
        // mPresenter comes from createPresenter. The result arrives later through showSuccessPage
        // or showErrorPage, not as a return value.
        mPresenter.fetch(parems);
    }


    @Override
    public void showSuccessPage(WalletDetailBean walletDetailBean) {
        hideProgress();
        // With no country, the method returns before filling any row or touching btnNext, so the
        // button keeps whatever enabled state it already had.
        String country = CountryConfig.getCountry();
        if (TextUtils.isEmpty(country)) {
            return;
        }

        // For THAILAND the rows show the fourth, second, first and third values in that order.
        // isBtnNextEnable checks those same four values.
        if ("THAILAND".equals(country)) {
            //tax payer id
            itemInfo1.setTitle(getString(WalletResource.string.lazada_wallet_tax_payer_id));
            itemInfo1.setContent(walletDetailBean.getFourthValue());

            //商家总部地址
            itemInfo2.setTitle(getString(WalletResource.string.lazada_wallet_business_address));
            itemInfo2.setContent(walletDetailBean.getSecondValue());

            //法人证件号
            itemInfo3.setTitle(getString(WalletResource.string.lazada_wallet_id_of_authorized_person_document));
            itemInfo3.setContent(walletDetailBean.getFirstValue());

            itemInfo4.setTitle(getString(WalletResource.string.lazada_wallet_registration_certificate_document));
            itemInfo4.setContent(walletDetailBean.getThirdValue());
        } else {
            //商家总部地址
            itemInfo1.setTitle(getString(WalletResource.string.lazada_wallet_business_address));
            itemInfo1.setContent(walletDetailBean.getSecondValue());

            //商业注册证明
            itemInfo2.setTitle(getString(WalletResource.string.lazada_wallet_business_registration_certificate));
            itemInfo2.setContent(walletDetailBean.getThirdValue());

            //次要执照和/或运营证书
            itemInfo3.setTitle(getString(WalletResource.string.lazada_wallet_secondary_license_or_certificate_of_authority));
            itemInfo3.setContent(walletDetailBean.getSixthValue());

            itemInfo4.setTitle(getString(WalletResource.string.lazada_wallet_articles_of_incorporation_partnership));
            itemInfo4.setContent(walletDetailBean.getFifthValue());
        }

        //检测下一页是否可以点击
        boolean btnNextEnable = isBtnNextEnable(walletDetailBean);
        btnNext.setEnabled(btnNextEnable);
    }

    @Override
    public void showErrorPage(Throwable e) {
        // On failure only the spinner goes away; the rows and the next button keep their previous
        // content and state.
        hideProgress();
    }

    @Override
    protected ActivatePageBeanRequest createPresenter() {
        return new ActivatePageBeanRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity triggers a fresh fetch, whatever its request or result code, so
        // edits made elsewhere show up here.
        showProgress();
        remoteGetCompanyInfo();
    }

    public class CloseActivityBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate already restricts the action; this check finishes
            // the activity only on an exact match.
            if(intent.getAction().equals("close_acvivate_activity")) {
                ActivateSellerWalletCompanySecondActivity.this.finish();
            }
        }
    }

    /**
     * Mirrors the country split in showSuccessPage. For example, in THAILAND with an empty fourth
     * value the result is false, even if the second, third, fifth and sixth values are all set. A
     * null bean or empty country also gives false.
     */
    private boolean isBtnNextEnable(WalletDetailBean walletDetailBean) {
        if (walletDetailBean != null) {
            String country = CountryConfig.getCountry();
            if (TextUtils.isEmpty(country)) {
                return false;
            }
            if ("THAILAND".equals(country)) {
                if (!TextUtils.isEmpty(walletDetailBean.getFourthValue()) &&
                        !TextUtils.isEmpty(walletDetailBean.getSecondValue())
                        && !TextUtils.isEmpty(walletDetailBean.getFirstValue())
                        && !TextUtils.isEmpty(walletDetailBean.getThirdValue())
                        ) {

                    return true;
                }

            } else {
                if (!TextUtils.isEmpty(walletDetailBean.getSecondValue()) &&
                        !TextUtils.isEmpty(walletDetailBean.getThirdValue())
                        && !TextUtils.isEmpty(walletDetailBean.getSixthValue())
                        && !TextUtils.isEmpty(walletDetailBean.getFifthValue())
                        ) {

                    return true;
                }
            }
        }
        return false;
    }

    public void initBottomProfileingView() {
        String completeTips = getString(WalletResource.string.lazada_wallet_to_finish_or_change_profile_information_please_go_to_profile);
        String gotoProfile = getString(WalletResource.string.lazada_wallet_profile);
        // The link is placed at the tail of the tip text, so the translated tip must end with the
        // profile label. For example, a 50-character tip and a 7-character label give a span from
        // 43 to 50.
        int profileStartIndex = completeTips.length() - gotoProfile.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(completeTips);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would not respond.
        tvGotoProfile.setMovementMethod(LinkMovementMethod.getInstance());
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(WalletResource.color.qn_00BFC6));
            }

            @Override
            public void onClick(View view) {
                // Opens the form page with groupId=2, while the first step's account-setting link
                // uses groupId=1.
                QapInstance.getInstance().openDefaultQapPage(ActivateSellerWalletCompanySecondActivity.this, "qap:///common-form-page.js?groupId=2");
            }
        }, profileStartIndex, completeTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvGotoProfile.setText(spannableString);
        // The fully transparent highlight stops a coloured box from flashing over the link when it
        // is tapped.
        tvGotoProfile.setHighlightColor(Color.parseColor("#00FFFFFF"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, "Page_Wallet_Activation_step2");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The disappear event is tagged with type=company so it can be told apart from the
        // individual second page.
        Map<String, String> propertys = new HashMap<String, String>(2);
        propertys.put("type", "company");
        UTTrackUtils.pageDisappearWithProperties(this, WalletTrackingKeys.SPM_ACTIVATION_STEP2, propertys);
    }
}
