/*
 * A verification dialog for withdrawals requests an SMS code through an mtop API and returns the
 * token and type from that response along with the user's confirmation. getCode starts a 180-step
 * countdown before sending the request. On success it stores the token and type and shows that the
 * code was sent. When the response has no model, or the request fails, it clears the countdown,
 * enables the button again and removes pending handler work. notifyConfirm forwards the stored
 * token and type, which stay null until a send succeeds.
 */
package com.sc.lazada.taiwan.wallet.withdrawal;

import com.sc.lazada.net.MtopHttpClient;

import android.app.Activity;
import android.app.Dialog;

import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.wallet.VerificationDialog;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;

import java.util.HashMap;

import org.json.JSONObject;

public class TwVerificationDialog extends VerificationDialog {
    private String token;
    private String type;

    public TwVerificationDialog(WalletEntryBean walletInfo) {
        super(walletInfo);
    }

    @Override
    protected void getCode(String countryCode, String phone, String pageTrack, Activity activity) {
        // With no network only a toast is shown, and neither the countdown nor the request starts.
        if(!NetworkUtils.isNetworkAvailable(activity)){
            ToastUtil.showFormattedToast(activity, WalletResource.string.lazada_mtop_networkerror);
        }else{
            // The countdown starts before the request, so it runs while the response is still
            // pending.
            countdown = 180;
            updateTime(activity);
            HashMap<String,String> paramMap = new HashMap<>();
            paramMap.put("phone",phone);
            paramMap.put("phonePrefixCode",countryCode);
            MtopHttpClient.requestPostOrCache("mtop.global.merchant.app.withdraw.sms.send", paramMap, false, new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String retType, String retCode, JSONObject data) {
                    JSONObject model = data.optJSONObject("model");
                    if(model!=null){
                        token = model.optString("verificationToken");
                        type = model.optString("verificationType");
                        codeSent= true;
                        showCodeSent(activity);
                    }else{
                        codeSent= false;
                        countdown = 0;
                        getCodeButton.setEnabled(true);
                        // Passing null removes every pending callback and message on the handler,
                        // which stops any further countdown ticks.
                        handler.removeCallbacksAndMessages(null);
                    }
                }

                @Override
                public void onResponseError(String retType, String retCode, JSONObject data) {
                    codeSent= false;
                    countdown = 0;
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(activity.getResources().getString(WalletResource.string.lazada_wallet_resend_sms_code));
                    handler.removeCallbacksAndMessages(null);
                    showPhoneError(activity,retCode);
                }
            });
        }
    }


    /**
     * The token and type come from the most recent successful send. Before one succeeds, both are
     * null.
     */
    @Override
    protected void notifyConfirm(String countryCode, String phone, String code, Dialog verificationDialog) {
        if(confirmClickListener!=null){
            confirmClickListener.onClick(countryCode,phone,code,token,type);
        }
    }


    private TwVerificationDialog.OnConfirmClickListener confirmClickListener;

    protected void setOnConfirmClickListener(TwVerificationDialog.OnConfirmClickListener listernear){
        this.confirmClickListener = listernear;
    }

    public interface OnConfirmClickListener{
        void onClick(String countryCode,String phoneNumber,String verificationCode,String token,String type);
    }
}
