/*
 * Second step of the individual wallet activation flow: it shows the seller's identity and address
 * details fetched from the server and lets the user move on to SMS verification. onCreate reads
 * the SellerBaseInfo passed in the intent and requests the page data with step "2" through
 * ActivatePageInfoRequest. showSuccessPage then fills the info rows using one layout for Thailand
 * and another for every other country. Next is enabled only when every field shown for that
 * country is non-empty, and it forwards the same SellerBaseInfo to
 * ActivateSellerWalletThirdActivity. A local broadcast sent by that activity after a successful
 * activation closes this screen, and any returned activity result reloads the data.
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
import com.sc.lazada.wallet.entry.model.ExtraDetailBean;
import com.sc.lazada.wallet.entry.model.SellerBaseInfo;
import com.sc.lazada.wallet.view.CommonInfoItemView;
import com.sc.lazada.wallet.view.WithDrawalStepView;

import java.util.HashMap;
import java.util.Map;

public class ActivateSellerWalletIndividualSecondActivity extends MVPBaseActivity<ActivatePageInfoRequest>
        implements IView<ExtraDetailBean> {

    /**
     * Received from the previous screen and passed on unchanged to the third step; if the intent
     * lacks the extra it is null, and null is what gets forwarded.
     */
    private SellerBaseInfo baseInfoBean;
    private TextView btnNext;
    /**
     * Rows 1 to 4 are reused with different titles per country; rows 5 and 6 are made visible and
     * filled only outside Thailand.
     */
    private CommonInfoItemView itemInfo1;
    private CommonInfoItemView itemInfo2;
    private CommonInfoItemView itemInfo3;
    private CommonInfoItemView itemInfo4;
    private CommonInfoItemView itemInfo5;
    private CommonInfoItemView itemInfo6;
    private WithDrawalStepView stepView;
    private TextView tvGotoProfile;

    /**
     * Value of the "step" request parameter, matching the step number set on stepView.
     */
    private String step2 = "2";

    /**
     * Registered in onCreate and unregistered in onDestroy, so the close broadcast can reach this
     * screen only while it exists.
     */
    CloseActivityBroadCast myBroadCardReveiver = new CloseActivityBroadCast();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WalletResource.layout.activity_activate_seller_wallet_individual_second);
        setStatusBarTranslucent();
        // Views must be bound before initBottomProfileingView and the fetch, because both write to
        // these fields.
        initFindView();
        initIntentData();
        initBottomProfileingView();
        // The progress shown here is hidden again in showSuccessPage or showErrorPage.
        showProgress();
        remoteGetIndividualInfo();

        IntentFilter cardFilter = new IntentFilter();
        // This must be exactly the action string that ActivateSellerWalletThirdActivity broadcasts
        // on success; if the two differ, this screen stays open behind the finished flow.
        cardFilter.addAction("close_acvivate_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCardReveiver, cardFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCardReveiver);
    }

    public class CloseActivityBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is dereferenced directly, so the intent must carry an action; the filter
            // registered in onCreate only delivers this one.
            if (intent.getAction().equals("close_acvivate_activity")) {
                finish();
            }
        }
    }

    private void initFindView() {

        stepView = findViewById(WalletResource.id.step_view);
        stepView.setCurrentStep(2);

        itemInfo1 = findViewById(WalletResource.id.item_info_1);
        itemInfo2 = findViewById(WalletResource.id.item_info_2);
        itemInfo3 = findViewById(WalletResource.id.item_info_3);
        itemInfo4 = findViewById(WalletResource.id.item_info_4);
        itemInfo5 = findViewById(WalletResource.id.item_info_5);
        itemInfo6 = findViewById(WalletResource.id.item_info_6);

        tvGotoProfile = findViewById(WalletResource.id.tv_goto_profile);

        btnNext = findViewById(WalletResource.id.next);
        // Next carries SellerBaseInfo on to step three, which uses its phone and nation code to
        // send the SMS and to submit the activation.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("activate_seller_wallet_extra_seller_base_info", baseInfoBean);
                intent.setClass(ActivateSellerWalletIndividualSecondActivity.this, ActivateSellerWalletThirdActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initIntentData() {
        baseInfoBean = (SellerBaseInfo) getIntent().getSerializableExtra("activate_seller_wallet_extra_seller_base_info");
    }

    private void remoteGetIndividualInfo() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("step", step2);
        // mPresenter is the ActivatePageInfoRequest from createPresenter; its result arrives in
        // showSuccessPage or showErrorPage.
        mPresenter.fetch(params);
    }

    @Override
    public void showSuccessPage(ExtraDetailBean bean) {
        hideProgress();
        String currentCountry = CountryConfig.getCountry();
        // With no country known, progress is hidden but no row is filled and btnNext is left as it
        // was.
        if (TextUtils.isEmpty(currentCountry)) {
            return;
        }
        // Thailand mapping: second is the ID or passport number, first the date of birth, fourth
        // the present address and third the permanent address; rows 5 and 6 are not touched.
        if ("THAILAND".equals(currentCountry)) {
            itemInfo1.setTitle(getString(WalletResource.string.lazada_wallet_identity_card_number_or_passport_number));
            itemInfo1.setContent(bean.getExtraSecond());

            itemInfo2.setTitle(getString(WalletResource.string.lazada_wallet_date_of_birth));
            itemInfo2.setContent(bean.getExtraFirst());

            itemInfo3.setTitle(getString(WalletResource.string.lazada_wallet_present_address));
            itemInfo3.setContent(bean.getExtraFourth());

            itemInfo4.setTitle(getString(WalletResource.string.lazada_wallet_permanent_address));
            itemInfo4.setContent(bean.getExtraThird());

        } else {
            // Mapping for other countries: second is the ID number, fifth the uploaded ID, first
            // the date of birth, sixth the place of birth, fourth the present address and third
            // the permanent address.
            itemInfo1.setTitle(getString(WalletResource.string.lazada_wallet_id_no_tin_sss_gsis));
            itemInfo1.setContent(bean.getExtraSecond());

            itemInfo2.setTitle(getString(WalletResource.string.lazada_wallet_upload_id_no_tin_sss_gsis));
            itemInfo2.setContent(bean.getExtraFifth());
            // An empty upload value adds a not-uploaded tip under row 2, and the same empty value
            // keeps Next disabled through isBtnNextEnable.
            if(android.text.TextUtils.isEmpty(bean.getExtraFifth())){
                itemInfo2.setContentErrorTips(getString(WalletResource.string.lazada_wallet_not_uploaded));
            }
            itemInfo3.setTitle(getString(WalletResource.string.lazada_wallet_date_of_birth));
            itemInfo3.setContent(bean.getExtraFirst());

            itemInfo4.setTitle(getString(WalletResource.string.lazada_wallet_place_of_birth));
            itemInfo4.setContent(bean.getExtraSixth());

            itemInfo5.setVisibility(View.VISIBLE);
            itemInfo5.setTitle(getString(WalletResource.string.lazada_wallet_present_address));
            itemInfo5.setContent(bean.getExtraFourth());

            itemInfo6.setVisibility(View.VISIBLE);
            itemInfo6.setTitle(getString(WalletResource.string.lazada_wallet_permanent_address));
            itemInfo6.setContent(bean.getExtraThird());
        }

        btnNext.setEnabled(isBtnNextEnable(bean));
    }

    @Override
    public void showErrorPage(Throwable throwable) {
        // Only hides progress; the rows keep their previous contents and Next keeps its state.
        hideProgress();
    }


    @Override
    protected ActivatePageInfoRequest createPresenter() {
        return new ActivatePageInfoRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result, whatever its request and result codes, refetches the page data and
        // repaints the rows.
        showProgress();
        remoteGetIndividualInfo();
    }

    /**
     * Requires exactly the fields displayed for the current country, four for Thailand and six
     * elsewhere; a null bean or an unknown country gives false. Example: outside Thailand with
     * only the fifth value empty, the result is false.
     */
    private boolean isBtnNextEnable(ExtraDetailBean bean) {
        if (bean != null) {
            String currentCountry = CountryConfig.getCountry();
            if (TextUtils.isEmpty(currentCountry)) {
                return false;
            }
            if ("THAILAND".equals(currentCountry)) {
                if (!TextUtils.isEmpty(bean.getExtraSecond()) &&
                        !TextUtils.isEmpty(bean.getExtraFirst()) &&
                        !TextUtils.isEmpty(bean.getExtraFourth()) &&
                        !TextUtils.isEmpty(bean.getExtraThird())) {
                    return true;
                }
            } else {
                if (!TextUtils.isEmpty(bean.getExtraSecond()) &&
                        !TextUtils.isEmpty(bean.getExtraFifth()) &&
                        !TextUtils.isEmpty(bean.getExtraFirst()) &&
                        !TextUtils.isEmpty(bean.getExtraSixth()) &&
                        !TextUtils.isEmpty(bean.getExtraFourth()) &&
                        !TextUtils.isEmpty(bean.getExtraThird())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void initBottomProfileingView() {
        String text = getString(WalletResource.string.lazada_wallet_to_finish_or_change_profile_information_please_go_to_profile);
        String linkText = getString(WalletResource.string.lazada_wallet_profile);  //设置点击区域的文字
        // The clickable span covers the last linkText.length() characters, so the sentence is
        // expected to end with the link word; for example, lengths 60 and 7 give a span from 53 to
        // 60.
        int start = text.length() - linkText.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);

        tvGotoProfile.setMovementMethod(LinkMovementMethod.getInstance());   //如果想点击文字有反应必须加上这个
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {    //重写此方法去掉下划线
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(WalletResource.color.qn_00BFC6));//设置点击的链接文字颜色
            }

            @Override
            public void onClick(View view) {
                // Opens the profile form page in the QAP container, using this activity as the
                // context.
                QapInstance.getInstance().openDefaultQapPage(ActivateSellerWalletIndividualSecondActivity.this, "qap:///common-form-page.js?groupId=2");
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGotoProfile.setText(style);
        // Alpha 00 makes the tap highlight fully transparent, so only the span color marks the
        // link.
        tvGotoProfile.setHighlightColor(Color.parseColor("#00FFFFFF"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(ActivateSellerWalletIndividualSecondActivity.this, "Page_Wallet_Activation_step2");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> map = new HashMap<>(2);
        // Page-disappear event for step 2, tagged with a type property.
        map.put("type", "invidual");
        UTTrackUtils.pageDisappearWithProperties(ActivateSellerWalletIndividualSecondActivity.this, WalletTrackingKeys.SPM_ACTIVATION_STEP2, map);
    }
}
