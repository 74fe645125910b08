/*
 * Taiwan form of the second withdrawal step, which reuses the shared step-two screen but supplies
 * its own presenter and takes over the Next click. Next opens a verification dialog. On confirm,
 * the dialog shows progress and sends the transfer amount, card token and its verification values
 * through the presenter.
 */
package com.sc.lazada.taiwan.wallet.withdrawal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sc.lazada.taiwan.wallet.network.WithdrawRequest;
import com.sc.lazada.wallet.R;
import com.sc.lazada.wallet.withdrawal.WithDrawalSecondActivity;
import com.sc.lazada.wallet.withdrawal.WithdrawPresenter;

import java.util.HashMap;

public class TwWithDrawalSecondActivity extends WithDrawalSecondActivity {

    /**
     * Built on the first Next click and kept, so later clicks show the same dialog.
     */
    private TwVerificationDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected WithdrawPresenter createPresenter() {
        return new WithdrawRequest();
    }

    @Override
    public void onClick(View view) {
        // Only Next is handled; this override does not pass other clicks to the base class.
        if (view.getId() == R.id.next) {
            if (dialog == null) {
                dialog = new TwVerificationDialog(walletEntryBean);
                dialog.setBizCode("manual_withdraw");
                dialog.setOnConfirmClickListener(new TwVerificationDialog.OnConfirmClickListener() {
                    @Override
                    public void onClick(String phoneNum, String smsCode, String cardNum, String tkString, String verifyType) {
                        showProgress();
                        // The dialog's cardNum argument is sent as verificationCode, and tkString
                        // as verificationToken.
                        twWithdraw(cardNum, tkString, verifyType);
                    }
                });
            }
            dialog.show(this);
        }
    }

    private void twWithdraw(String verificationCode, String verificationToken, String verificationType) {
        HashMap<String, String> map = new HashMap<>();

        // Balance is the formatted amount from step one, e.g. "25.50" gives 2550 cents, rounded to
        // the nearest cent.
        map.put("transferAmount", String.valueOf(Math.round(Double.parseDouble(walletEntryBean.getBalance()) * 100)));
        map.put("cardToken", walletEntryBean.getBankItem().cardToken);
        map.put("verificationCode", verificationCode);
        map.put("verificationToken", verificationToken);
        map.put("verificationType", verificationType);

        mPresenter.fetch(map);
    }
}
