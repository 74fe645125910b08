/*
 * Serializable holder for the auto-withdraw page response, filled from the reply by ObjectParser
 * in GetAutoWithDrawPresenter. AutoWithDrawActivity shows the amount, frequency and bank card from
 * it; the activity reads the manual-withdraw flag from WalletEntryBean instead of from here.
 */
package com.sc.lazada.wallet.autowithdraw;

import com.sc.lazada.wallet.entry.model.BankCardInfo;

import java.io.Serializable;

public class AutoWithDrawInfo implements Serializable {
    private boolean hasManualWithdraw;

    /**
     * Display text, put straight into a TextView.
     */
    private String withdrawAmount;

    private String withdrawFrequency;

    private BankCardInfo bankCardDO;

    public boolean isHasManualWithdraw() {
        return hasManualWithdraw;
    }

    public void setHasManualWithdraw(boolean hasManualWithdraw) {
        this.hasManualWithdraw = hasManualWithdraw;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public String getWithdrawFrequency() {
        return withdrawFrequency;
    }

    public void setWithdrawFrequency(String withdrawFrequency) {
        this.withdrawFrequency = withdrawFrequency;
    }

    public BankCardInfo getBankCardDO() {
        return bankCardDO;
    }

    public void setBankCardDO(BankCardInfo bankCardDO) {
        this.bankCardDO = bankCardDO;
    }
}
