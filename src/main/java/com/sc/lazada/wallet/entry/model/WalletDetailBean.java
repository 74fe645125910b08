/*
 * Holds six string values in order, from first to sixth, each read and written through a getter
 * and setter with no checks or conversion. Every value begins as an empty string, so callers see
 * "" rather than null until a setter stores null. It implements no interfaces, so unlike
 * WalletEntryBean it cannot go through Java serialization.
 */
package com.sc.lazada.wallet.entry.model;

public class WalletDetailBean {

    private String firstValue = "";
    private String secondValue = "";
    private String thirdValue = "";
    private String fourthValue = "";
    private String fifthValue = "";
    private String sixthValue = "";

    public String getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public String getFourthValue() {
        return fourthValue;
    }

    public void setFourthValue(String fourthValue) {
        this.fourthValue = fourthValue;
    }

    public String getFifthValue() {
        return fifthValue;
    }

    public void setFifthValue(String fifthValue) {
        this.fifthValue = fifthValue;
    }

    public String getSixthValue() {
        return sixthValue;
    }

    public void setSixthValue(String sixthValue) {
        this.sixthValue = sixthValue;
    }
}
