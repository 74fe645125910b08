/*
 * Snapshot of one wallet's state that the header binds and that the withdrawal and auto-withdraw
 * screens receive through an Intent extra. It is Serializable, and so are its nested BankCardInfo
 * and CardInfo, which the whole object graph needs for that transfer. Money values are kept as
 * strings and parsed by callers. The two status strings are exposed only as booleans that compare
 * against "enable". Most strings default to empty, while bankCardInfo and bankItem start null.
 */
package com.sc.lazada.wallet.entry.model;

import java.io.Serializable;

public class WalletEntryBean implements Serializable {

    private String available = "";
    private String balance = "";
    /**
     * Null until set; FinanceHeaderHolder.bindView dereferences it without a check.
     */
    private BankCardInfo bankCardInfo;
    private String currency = "";
    private boolean isActivated;
    private boolean isAutoWithDraw;
    private String maxAmount = "";
    private String minAmount = "";
    /**
     * Remaining payouts; the header blocks withdrawal at zero or below, which is also the default.
     */
    private int payOutRemainCount;
    /**
     * Defaults to "0.00" rather than empty, unlike the other amount strings.
     */
    private String poundage = "0.00";
    private String processing = "";
    /**
     * Stored raw and read only through getWithdrawFrozenStatus.
     */
    private String withdrawFrozenStatus = "";
    private boolean hasManualWithdraw;
    private String tutorialsUrl = "";
    private String faqsUrl = "";
    private String phone = "";
    private String nationCode = "";
    private String withdrawStatus = "";

    private CardInfo bankItem;


    public void setAvailable(String available) {
        this.available = available;
    }

    public String getAvailable() {
        return available;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBankCardInfo(BankCardInfo bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }

    public BankCardInfo getBankCardInfo() {
        return bankCardInfo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setIsActivated(boolean isActivated) {
        this.isActivated = isActivated;
    }

    public boolean getIsActivated() {
        return isActivated;
    }

    public void setIsAutoWithDraw(boolean isAutoWithDraw) {
        this.isAutoWithDraw = isAutoWithDraw;
    }

    public boolean getIsAutoWithDraw() {
        return isAutoWithDraw;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setPayOutRemainCount(int payOutRemainCount) {
        this.payOutRemainCount = payOutRemainCount;
    }

    public int getPayOutRemainCount() {
        return payOutRemainCount;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }

    public String getPoundage() {
        return poundage;
    }

    public void setProcessing(String processing) {
        this.processing = processing;
    }

    public String getProcessing() {
        return processing;
    }

    /**
     * True for anything but "enable" in any letter case, including the default empty string and
     * null; e.g. "ENABLE" gives false and "disable" gives true.
     */
    public boolean getWithdrawFrozenStatus() {
        return !"enable".equalsIgnoreCase(withdrawFrozenStatus);
    }

    public void setWithdrawFrozenStatus(String withdrawFrozenStatus) {
        this.withdrawFrozenStatus = withdrawFrozenStatus;
    }

    public boolean isHasManualWithdraw() {
        return hasManualWithdraw;
    }

    public void setHasManualWithdraw(boolean hasManualWithdraw) {
        this.hasManualWithdraw = hasManualWithdraw;
    }

    public String getTutorialsUrl() {
        return tutorialsUrl;
    }

    public void setTutorialsUrl(String tutorialsUrl) {
        this.tutorialsUrl = tutorialsUrl;
    }

    public String getFaqsUrl() {
        return faqsUrl;
    }

    public void setFaqsUrl(String faqsUrl) {
        this.faqsUrl = faqsUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    /**
     * The reverse sense of getWithdrawFrozenStatus: true only for "enable", ignoring case, so an
     * unset value reads as not enabled.
     */
    public boolean getWithdrawStatus() {
        return "enable".equalsIgnoreCase(withdrawStatus);
    }

    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    public CardInfo getBankItem() {
        return bankItem;
    }

    public void setBankItem(CardInfo bankItem) {
        this.bankItem = bankItem;
    }

}
