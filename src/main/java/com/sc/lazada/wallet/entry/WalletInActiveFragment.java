/*
 * Shows the landing screen for a wallet that is not yet activated, with an activation button and
 * two help rows. The button opens the first activation screen, and each row opens a help page
 * whose address comes from the fragment arguments, falling back to a fixed page when that argument
 * is empty. Each click and each resume is reported to the tracking service.
 */
package com.sc.lazada.wallet.entry;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseFragment;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.WalletTrackingKeys;
import com.sc.lazada.wallet.activate.ActivateSellerWalletFirstActivity;

public class WalletInActiveFragment extends AbsBaseFragment implements View.OnClickListener{

    private String tutorialUrl;
    private String faqUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects arguments to be set, because the help addresses are read from them without a
        // null check.
        View rootView = inflater.inflate(WalletResource.layout.fragment_wallet_inacitve, container, false);

        Button activeBtn = (Button)rootView.findViewById(WalletResource.id.btn_active);
        LinearLayout tutorial = (LinearLayout)rootView.findViewById(WalletResource.id.inactive_tutorial);
        LinearLayout faqs = (LinearLayout)rootView.findViewById(WalletResource.id.inactive_faqs);

        //获取跳转链接
        tutorialUrl = getArguments().getString("extra_tutorial_url");
        faqUrl = getArguments().getString("extra_faqs_url");

        activeBtn.setOnClickListener(this);
        tutorial.setOnClickListener(this);
        faqs.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //显示页面
        UTTrackUtils.switchPage(getActivity(), "Page_Wallet_Landing", WalletTrackingKeys.SPM_WALLET_LANDING, null);
    }

    @Override
    public void onClick(View v) {
        // The fragment is the listener for all three views, so the view id selects the action.
        if(v.getId() == WalletResource.id.btn_active){
            Intent intent = new Intent();
            intent.setClass(getActivity(), ActivateSellerWalletFirstActivity.class);
            startActivity(intent);
            //按钮点击
            UTTrackUtils.commitClick("Page_Wallet_Landing", "activation");
        }else if(v.getId() == WalletResource.id.inactive_tutorial){
            // The fallback is written back into the field, so later taps reuse it without another
            // check.
            if(StringUtils2.isEmpty(tutorialUrl)){
                tutorialUrl = "https://support.example/hc/en-us/articles/115009725627-Your-Payments#howdoigetpaid";
            }
            QapInstance.getInstance().openCommonUrlPageDefault(getActivity(), tutorialUrl);
            UTTrackUtils.commitClick("Page_Wallet_Landing", "tutorials");
        }else if(v.getId() == WalletResource.id.inactive_faqs){
            // Same fallback as the tutorial row, here with the FAQ page.
            if(StringUtils2.isEmpty(faqUrl)){
                faqUrl = "https://support.example/hc/en-us/sections/201734527-Top-Questions";
            }
            QapInstance.getInstance().openCommonUrlPageDefault(getActivity(), faqUrl);
            UTTrackUtils.commitClick("Page_Wallet_Landing", "faqs");
        }
    }
}
