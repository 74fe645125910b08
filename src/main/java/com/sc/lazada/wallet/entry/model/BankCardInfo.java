/*
 * Serializable bank card summary held inside WalletEntryBean, with three strings that default to
 * empty. getShortBankTail masks all but the last four characters once the tail is at least five
 * long.
 */
package com.sc.lazada.wallet.entry.model;

import java.io.Serializable;

public class BankCardInfo implements Serializable {

    private String bankName = "";
    private String bankTail = "";
    private String bankcardOwnerName = "";

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankTail(String bankTail) {
        this.bankTail = bankTail;
    }

    public String getBankTail() {
        return bankTail;
    }

    public void setBankcardOwnerName(String bankcardOwnerName) {
        this.bankcardOwnerName = bankcardOwnerName;
    }

    public String getBankcardOwnerName() {
        return bankcardOwnerName;
    }

    /**
     * "1234567890" becomes "**** 7890"; "1234" or null is returned unchanged.
     */
    public String getShortBankTail() {
        if (bankTail != null && bankTail.length() >= 5) {
            return "**** " + bankTail.substring(bankTail.length() - 4, bankTail.length());
        }
        return bankTail;
    }
}
