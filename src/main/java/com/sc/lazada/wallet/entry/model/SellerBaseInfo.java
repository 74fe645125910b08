package com.sc.lazada.wallet.entry.model;

import java.io.Serializable;

/**
 * The seller's details on the first wallet activation page (account type, name, phone with its
 * nation code, e-mail, and the terms and policy links); passed on to the next steps as an extra.
 */
public class SellerBaseInfo implements Serializable {
    private int accountType;
    private String fullName;
    private String phone;
    private String nationCode;
    private String email;
    private String userTermUrl;
    private String policyUrl;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserTermUrl() {
        return userTermUrl;
    }

    public void setUserTermUrl(String userTermUrl) {
        this.userTermUrl = userTermUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }
}
