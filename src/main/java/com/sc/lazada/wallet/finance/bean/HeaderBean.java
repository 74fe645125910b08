/*
 * Groups the earnings and wallet profiles with the activation link and activation flag for the
 * finance header. The constructor stores all four values as given, and the fields stay public and
 * can be changed afterward.
 */
package com.sc.lazada.wallet.finance.bean;

import java.io.Serializable;

public class HeaderBean implements Serializable {
    public FinanceProfileBean Earnings;
    public FinanceProfileBean Wallet;

    public String walletActivationPageUrl;   //Wallet activation page url
    public boolean activate;

    public HeaderBean(FinanceProfileBean Earnings, FinanceProfileBean Wallet, String walletActivationPageUrl, boolean activate) {
        this.Earnings = Earnings;
        this.Wallet = Wallet;
        this.walletActivationPageUrl = walletActivationPageUrl;
        this.activate = activate;
    }
}
