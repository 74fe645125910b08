/*
 * Plain holder of six ordered string slots with getters and setters and no other logic. Each slot
 * starts as an empty string, so a getter returns null only after its setter was given null. Unlike
 * BankCardInfo and WalletEntryBean, it does not implement Serializable.
 */
package com.sc.lazada.wallet.entry.model;

public class ExtraDetailBean {
    private String extraFirst = "";
    private String extraSecond = "";
    private String extraThird = "";
    private String extraFourth = "";
    private String extraFifth = "";
    private String extraSixth = "";


    public String getExtraFirst() {
        return extraFirst;
    }

    public void setExtraFirst(String extraFirst) {
        this.extraFirst = extraFirst;
    }

    public String getExtraSecond() {
        return extraSecond;
    }

    public void setExtraSecond(String extraSecond) {
        this.extraSecond = extraSecond;
    }

    public String getExtraThird() {
        return extraThird;
    }

    public void setExtraThird(String extraThird) {
        this.extraThird = extraThird;
    }

    public String getExtraFourth() {
        return extraFourth;
    }

    public void setExtraFourth(String extraFourth) {
        this.extraFourth = extraFourth;
    }

    public String getExtraFifth() {
        return extraFifth;
    }

    public void setExtraFifth(String extraFifth) {
        this.extraFifth = extraFifth;
    }

    public String getExtraSixth() {
        return extraSixth;
    }

    public void setExtraSixth(String extraSixth) {
        this.extraSixth = extraSixth;
    }
}
